/*
 * Lets the user pick a gallery image, crop it, and apply it as the widget background. A tap on the
 * add view starts a pick with request 111. That result goes to a crop activity with request 20,
 * which writes into tempFile. The cropped image is then decoded and shown, and its file path is
 * kept in imagePath. Apply stores that path under the preference key DefaultFragment reads,
 * broadcasts the skin-change action, and tells the host through BackgroundCallback that editing is
 * over; Cancel does only that last step. The host must be a HomeScreenActivity, which onAttach
 * sets as the listener.
 */
package com.brinedor.weather.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.activity.HomeScreenActivity;
import com.brinedor.weather.widget.utils.AnalyticsLogger;
import com.brinedor.weather.widget.utils.BackgroundCallback;
import com.brinedor.weather.widget.utils.BitmapUtils;
import com.brinedor.weather.widget.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AddImageFragment extends Fragment {

    private ImageView previewView;
    private ImageView addImageView;
    private Button cancelButton;
    private Button applyButton;
    private ImageView addIcon;
    private TextView addLabel;
    /**
     * File named temp.jpg at the external storage root, set in onViewCreated. The crop activity
     * writes its output here, and a request-20 result without a URI falls back to it.
     */
    private File tempFile;
    /**
     * Path of the last cropped image, set only while handling a request-20 result.
     */
    private String imagePath = null;
    /**
     * Host activity, assigned in onAttach before any click can arrive.
     */
    private BackgroundCallback listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        previewView = view.findViewById(R.id.preView);
        addImageView = view.findViewById(R.id.addView);
        cancelButton = view.findViewById(R.id.cancle);
        addIcon = view.findViewById(R.id.iv_add);
        addLabel = view.findViewById(R.id.tv_add);
        applyButton = view.findViewById(R.id.apply);
        previewView.setImageResource(R.mipmap.mode1);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the click listeners are attached, so a pick that leads to cropImage always
        // has an output file.
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        addImageView.setOnClickListener(this::onPickClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        applyButton.setOnClickListener(this::onApplyClicked);
    }

    final void onPickClicked(View view) {
        pickImage();
    }

    final void onCancelClicked(View view) {
        listener.onEditFinished();
        AnalyticsLogger.logEvent("取消更换背景");
    }

    private void onApplyClicked(View view) {
        applyBackground();
        AnalyticsLogger.logEvent("确认更换背景");
    }

    private void pickImage() {
        AnalyticsLogger.logEvent("点击更换背景");

        // ACTION_PICK over the external image store; request code 111 routes the answer on to
        // cropImage.
        Intent intent=new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data may be null, and uri then stays null except for the crop fallback below.
        Uri uri = data == null ? null : data.getData();
        if (uri == null && requestCode == 20) {
            // A crop app may return no URI; its output is then the requested tempFile.
            uri = Uri.fromFile(tempFile);
        }
        // A cancelled result changes nothing.
        if (resultCode == Activity.RESULT_CANCELED || uri == null) {
            return;
        }
        Log.e("TAG", requestCode +"    "+uri);

        Bitmap bitmap = null;
        // Only codes 20 and 111 are handled; any other code with a URI is logged and then ignored.
        switch (requestCode) {
            case 20:
                // try-with-resources closes the stream even if decoding fails, and an IOException
                // from opening it is only printed. A null bitmap from undecodable data leaves the
                // view and imagePath as they were.
                try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);

                    if (bitmap != null) {
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 2);
                        addImageView.setImageBitmap(bitmap);
                        // The path is taken from the returned URI, or tempFile without one; it
                        // stays null if the URI cannot be resolved, and then Apply does nothing.
                        imagePath = getRealPath(App.getContext(), uri);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 111:
                cropImage(uri);
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Asks a crop activity for a 2:1 region scaled to 500 x 250 JPEG. It writes to tempFile
        // through EXTRA_OUTPUT instead of returning data in the intent, and request 20 brings the
        // result back to onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY",250);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 20);
    }

    /**
     * Resolves a URI to a file path. No scheme or the file scheme gives the URI's path, and a
     * content URI gives the DATA column of the query's first row. A null URI, any other scheme, an
     * empty cursor or a missing column gives null. For example, the tempFile fallback is a file
     * URI, so it resolves to the tempFile path.
     */
    private String getRealPath(Context context, Uri fileUri){
        String fileName = null;
        if(fileUri!=null){
            String scheme = fileUri.getScheme();
            if(scheme ==null) {
                fileName =fileUri.getPath();
            } else if(ContentResolver.SCHEME_FILE.equals(scheme)){
                fileName = fileUri.getPath();
            }else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
                Cursor cursor=context.getContentResolver().query(fileUri,new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        int index=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if(index>-1){
                            fileName=cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return fileName;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a HomeScreenActivity makes this cast throw ClassCastException.
        listener = (HomeScreenActivity)activity;
    }

    /**
     * Saves the path under the same key DefaultFragment.loadBackground reads, then sends the
     * skin-change broadcast, then tells the host editing is done.
     */
    private void applyBackground() {
        if (imagePath != null) {
            PreferenceUtils.putString(getActivity().getApplicationContext(), "KEY_LASTEST_WIDGET_BACKGROUND", imagePath);
            getActivity().sendBroadcast(new Intent("com.brinedor.weather.widget.blue.CLICK_SKIN"));
            listener.onEditFinished();
        }
    }
}

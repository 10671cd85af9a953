/*
 * Shows the saved widget background, or built-in default images when none is saved, and offers no
 * way to pick a new image. Apply resends the skin-change broadcast without changing the saved
 * path. Both Apply and Cancel then tell the host through BackgroundCallback that editing is over.
 */
package com.brinedor.weather.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.activity.HomeScreenActivity;
import com.brinedor.weather.widget.utils.BackgroundCallback;
import com.brinedor.weather.widget.utils.BitmapUtils;
import com.brinedor.weather.widget.utils.PreferenceUtils;

public class DefaultFragment extends Fragment {

    private ImageView previewView;
    private Button cancelButton;
    private Button applyButton;
    private ImageView addIcon;
    private TextView addLabel;
    private ImageView addImageView;
    private ImageView previewBackground;


    private BackgroundCallback listener = null;
    private String backgroundPath = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        previewView = view.findViewById(R.id.preView);
        previewBackground = view.findViewById(R.id.preview_bg);
        addImageView = view.findViewById(R.id.addView);
        cancelButton = view.findViewById(R.id.cancle);
        applyButton = view.findViewById(R.id.apply);
        addIcon = view.findViewById(R.id.iv_add);
        addLabel = view.findViewById(R.id.tv_add);
        // Hidden here, and this fragment also sets no click listener on the add view.
        addLabel.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);

        // Runs inside onCreateView, which comes after onAttach, so getActivity is available for
        // the preference lookup.
        loadBackground();
        return view;
    }

    private void loadBackground() {
        backgroundPath = PreferenceUtils.getString(this.getActivity().getApplicationContext(), "KEY_LASTEST_WIDGET_BACKGROUND", null);
        // A null or empty path selects the default images. Otherwise the saved file is loaded,
        // scaled, and shown in both the add view and the preview background, with the mode1 image
        // in the preview view.
        if (backgroundPath != null && !backgroundPath.equals("")) {
            Bitmap savedBitmap = BitmapUtils.loadBitmap(backgroundPath);
            Bitmap bitmap = BitmapUtils.scaleBitmap(savedBitmap, 2);
            addImageView.setImageBitmap(bitmap);
            previewBackground.setImageBitmap(bitmap);
            previewView.setImageResource(R.mipmap.mode1);

        } else {
            addImageView.setImageResource(R.mipmap.widget_bg);
            previewView.setImageResource(R.mipmap.widget_preview);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every onStart; each call replaces the previous listeners, so a restart still
        // leaves one handler per button.
        cancelButton.setOnClickListener(this::onCancelClicked);
        applyButton.setOnClickListener(this::onApplyClicked );
    }

    final void onCancelClicked(View view) {
        listener.onEditFinished();
    }

    final void onApplyClicked(View view) {
        applyBackground();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before any click; a host other than HomeScreenActivity makes this cast throw
        // ClassCastException.
        listener = (HomeScreenActivity)activity;
    }

    private void applyBackground() {
        // Sends CLICK_SKIN with the saved path left unchanged, then ends editing.
        getActivity().sendBroadcast(new Intent("com.brinedor.weather.widget.blue.CLICK_SKIN"));
        listener.onEditFinished();
    }
}

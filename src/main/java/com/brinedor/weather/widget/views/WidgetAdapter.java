/*
 * Fills a RecyclerView with recommended widget entries, with one extra header row in front when
 * the main app is marked as not installed. The installedMainApp flag is read by getItemViewType,
 * getItemCount and onBindViewHolder, which together shift item positions by one behind that
 * header. The installed-package list is read once at construction and checked during binding to
 * swap the download button for an installed mark. No rows appear until setListData supplies a
 * list.
 */
package com.brinedor.weather.widget.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.AnalyticsLogger;
import com.brinedor.weather.widget.utils.MarketLauncher;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HOLDER_HEAD = 0;
    public static final int TYEP_HOLDER_ITEM = 1;
    List<WidgetsBean> listData = null;
    Context context;

    private boolean installedMainApp;

    List<PackageInfo> pinfo = null;

    /**
     * The installed-package snapshot is taken only here, so packages installed later are not seen
     * until a new adapter is built.
     */
    public WidgetAdapter(Context context, boolean installedMainApp) {
        this.context = context;
        this.installedMainApp = installedMainApp;
        pinfo = context.getPackageManager().getInstalledPackages(0);
    }

    @Override
    public int getItemViewType(int position) {
        // With the flag false and three beans, positions 0 to 3 map to header, item, item, item;
        // with the flag true, every position is an item.
        if (!installedMainApp && position == 0) {
            return TYPE_HOLDER_HEAD;
        }
        return TYEP_HOLDER_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HOLDER_HEAD ? new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_header, parent, false)) : new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get no binding here because their click handler is attached in the holder
        // constructor. Behind a header, position 2 reads listData index 1.
        switch (getItemViewType(position)) {
            case TYEP_HOLDER_ITEM:
                bindItemHolder((ItemHolder) holder, installedMainApp ? position :  (position - 1));
                break;
        }
    }

    private void bindItemHolder(ItemHolder holder, final int position) {
        final WidgetsBean bean = listData.get(position);
        Picasso.with(context).load(bean.getImage()).placeholder(R.mipmap.tanchuang_default).into(holder.imageView);
        holder.textView.setText(bean.getTitle());
        // The download button and the image do the same thing: they log one event, then open the
        // bean's download URL with an ACTION_VIEW intent.
        holder.download.setOnClickListener(v -> {
            AnalyticsLogger.logEvent("点击推荐widget");
            Uri uri = Uri.parse(bean.getDownload_url());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        });
        holder.imageView.setOnClickListener(v -> {
            AnalyticsLogger.logEvent("点击推荐widget");
            Uri uri = Uri.parse(bean.getDownload_url());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        });
        // Hot outranks new. Setting a null bitmap in the last branch clears a label left by the
        // item this holder showed before.
        if (bean.isHot()) {
            holder.imageLable.setImageResource(R.mipmap.widget_hot);
        } else if (bean.isNew()) {
            holder.imageLable.setImageResource(R.mipmap.widget_new);
        } else {
            holder.imageLable.setImageBitmap(null);
        }

        // Starts from "not installed" so a recycled holder drops the previous item's mark.
        holder.download.setVisibility(View.VISIBLE);
        holder.imageViewdown.setVisibility(View.GONE);
        // Package names are compared ignoring case against every installed package. A match hides
        // the download button and shows the installed mark. Later iterations cannot undo a match,
        // so the loop's result does not depend on order.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (listData.get(position).getPackageX().equalsIgnoreCase(pinfo.get(i).packageName)) {
                    holder.download.setVisibility(View.GONE);
                    holder.imageViewdown.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Replaces the list reference and redraws every row; while the list is null, getItemCount
     * reports zero, so no header is shown either.
     */
    public void setListData(List<WidgetsBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (listData == null) {
            return 0;
        }
        // For example, five beans with the flag false give six rows: the header plus five items.
        return listData.size() +  (installedMainApp? 0 : 1);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView imageViewdown;
        ImageView download;
        TextView textView;
        ImageView imageLable;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fragment_item_img);
            download = itemView.findViewById(R.id.fragment_item_down);
            textView = itemView.findViewById(R.id.fragment_widget_title);
            imageViewdown = itemView.findViewById(R.id.fragment_item_already_down);
            imageLable = itemView.findViewById(R.id.fragment_item_label);
        }
    }

    /**
     * The whole header view is clickable. A tap logs two events and then opens a store listing
     * through MarketLauncher; any exception raised along the way is caught and ignored, so the tap
     * then has no visible effect.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                try {
                    AnalyticsLogger.logEvent("点击主天气推荐");
                    AnalyticsLogger.logEvent("跳到googleplay");

                    MarketLauncher.openMarket(itemView.getContext(), "market://details?id=com.brinedor.temperature.weather&referrer=utm_source%3DPlugin_blue");
                } catch (Exception e) {
                }
            });
        }
    }
}

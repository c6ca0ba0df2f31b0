package app.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.models.Image;
import com.weltanor.dailywallpaper.models.ImageContainer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.AppUtils;
import app.wallpaper.core.network.ApiClient;

import kotlin.text.StringsKt;

import unnamed.ClickListener;

public final class WallpaperAdapter extends RecyclerView.Adapter {

    public ImageContainer list;

    public WallpaperAdapter(ImageContainer list) {
        super();
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_layout, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.list.getImages().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MonthViewHolder holder = (MonthViewHolder) viewHolder;
        Object item = this.list.getImages().get(position);
        Image image = (Image) item;
        View view = holder.itemView;
        TextView imageTitle = view.findViewById(R.id.imageTitle);
        view = holder.itemView;
        ImageView wallpaperImage = view.findViewById(R.id.wallpaper_image);
        view = holder.itemView;
        TextView imageDate = view.findViewById(R.id.imageDate);
        view = holder.itemView;
        TextView imageDetail = view.findViewById(R.id.imageDetail);
        RequestCreator request;
        // Every view touched in one branch is reset in the other, because a recycled holder keeps
        // the visibility and listener left by its previous item.
        if (image.getStartDate() != null) {
            imageTitle.setVisibility(View.VISIBLE);
            imageDate.setVisibility(View.VISIBLE);
            imageDetail.setVisibility(View.VISIBLE);
            view = holder.itemView;
            view = view.findViewById(R.id.seperator);
            view.setVisibility(View.VISIBLE);
            view = holder.itemView;
            view = view.findViewById(R.id.shadow);
            view.setVisibility(View.VISIBLE);
            String url = image.getUrl();
            url = StringsKt.substringBefore(url, "&", url);
            String imageUrl = new StringBuilder().append(ApiClient.HOST)
                    .append(AppUtils.replace(url, "1920x1080", "1366x768", false, 4)).toString();
            // Receives 1 here, whereas SingleImageAdapter passes 2 with the same image and URL
            // arguments.
            holder.itemView.setOnClickListener(new ClickListener(1, image, imageUrl));
            imageTitle.setText(image.getTitle());
            // start date is formatted as yyyyMMdd
            int month = Integer.parseInt(image.getStartDate().substring(4, 6));
            String day = image.getStartDate().substring(6, 8);
            String dayAndMonth = day + "-" + holder.monthNames.get(month - 1);
            String year = image.getStartDate().substring(0, 4);
            imageDate.setText(dayAndMonth + "-" + year);
            imageDetail.setText(image.getCopyright());
            request = Picasso.get().load(imageUrl);
            request.fit();
            request.placeholder(R.drawable.ic_placeholder);
        } else {
            imageTitle.setVisibility(View.GONE);
            imageDate.setVisibility(View.GONE);
            imageDetail.setVisibility(View.GONE);
            view = holder.itemView;
            view = view.findViewById(R.id.seperator);
            view.setVisibility(View.GONE);
            view = holder.itemView;
            view = view.findViewById(R.id.shadow);
            view.setVisibility(View.GONE);
            // Clearing matters: without it a recycled holder would keep the listener of a previous
            // dated item.
            holder.itemView.setOnClickListener(null);
            request = Picasso.get().load(image.getUrl());
            request.placeholder(R.drawable.ic_placeholder);
            request.fit();
            // centerCrop fills the view measured by fit() and trims the overflow evenly around the
            // center.
            request.centerCrop(Gravity.CENTER);
        }

        request.into(wallpaperImage, null);
    }
}

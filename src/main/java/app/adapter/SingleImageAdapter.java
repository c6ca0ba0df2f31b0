package app.adapter;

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

public final class SingleImageAdapter extends RecyclerView.Adapter {


    public ImageContainer list;

    /**
     * Parent height captured in onCreateViewHolder; it stays zero until the first holder is
     * created, which always comes before any bind.
     */
    public int height;

    public SingleImageAdapter(ImageContainer list) {
        super();
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_image_view, parent, false);
        this.height = parent.getHeight();
        return new SingleImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.list.getImages().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SingleImageViewHolder holder = (SingleImageViewHolder) viewHolder;
        Object item = this.list.getImages().get(position);
        Image image = (Image) item;
        int minHeight = this.height;
        View view = holder.itemView;
        view.setMinimumHeight(minHeight);
        view = holder.itemView;
        TextView txtSingleImageTitle = view.findViewById(R.id.singleImageTitle);
        view = holder.itemView;
        TextView txtSingleImageDetail = view.findViewById(R.id.singleImageDetail);
        view = holder.itemView;
        ImageView singleImageSrc = view.findViewById(R.id.SingleImageSrc);
        String url = image.getUrl();
        // Keeps only the text before the first "&", or the whole URL when there is none; for
        // "a_1920x1080.jpg&x=1" this leaves "a_1920x1080.jpg".
        url = StringsKt.substringBefore(url, "&", url);
        String baseUrl = ApiClient.HOST;
        String imageUrl = new StringBuilder().append(baseUrl)
                .append(AppUtils.replace(url, "1920x1080", "1080x1920", false, 4)).toString();
        singleImageSrc.setOnClickListener(new ClickListener(2, image, imageUrl));
        txtSingleImageTitle.setText(image.getTitle());
        txtSingleImageDetail.setText(image.getCopyright());
        // fit() waits until the ImageView is measured and scales to its size; the placeholder
        // shows until the download finishes, and no callback is attached.
        RequestCreator request = Picasso.get().load(imageUrl);
        request.fit();
        request.placeholder(R.drawable.ic_placeholder);
        request.into(singleImageSrc, null);
    }
}

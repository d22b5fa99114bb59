/*
 * Shows picked media as grid thumbnails and appends one "add" cell while fewer than maxSelectNum
 * items are held. getItemCount reserves that extra slot, and getItemViewType marks index
 * mediaList.size() as the add cell. onBindViewHolder wires the add cell to addClickListener; for
 * every other cell it loads the image through Glide and attaches a delete button that removes the
 * item in place. setList and getData hand the same list object back and forth, so outside edits
 * change what the adapter shows. Item listeners must be set before binding, because bind attaches
 * them only when they are non-null.
 */
package com.selvolio.pinpin.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvolio.pinpin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final String LOG_TAG = "PictureSelector";

    public static final int VIEW_TYPE_IMAGE = 2;

    public static final int VIEW_TYPE_ADD = 1;

    /**
     * Default limit of 9: with 9 items the add cell disappears.
     */
    public int maxSelectNum = 9;

    /**
     * setList replaces this reference directly; the list is not copied.
     */
    public List<LocalMedia> mediaList = new ArrayList<>();

    public LayoutInflater inflater;

    public OnAddImageClickListener addClickListener;

    public OnItemClickListener onItemClickListener;

    public OnItemLongClickListener onItemLongClickListener;

    public GridImageAdapter(Context context, OnAddImageClickListener onAddImageClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = onAddImageClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both view types use one layout; onBindViewHolder decides what the cell shows.
        View view = inflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new GridImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridImageAdapter.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ADD) {
            viewHolder.image.setImageResource(R.drawable.ic_add_image);
            viewHolder.image.setOnClickListener(v -> addClickListener.onAddClick());
            // INVISIBLE rather than GONE keeps the delete icon's space in the add cell.
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

            viewHolder.deleteButton.setOnClickListener(v -> {
                // The position is read at click time because earlier removals shift items, which
                // makes the bound position stale.
                int index = viewHolder.getAdapterPosition();

                if (index != RecyclerView.NO_POSITION && mediaList.size() > index) {
                    mediaList.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from index onward so the shifted items and the add cell
                    // pick up their new positions.
                    notifyItemRangeChanged(index, mediaList.size());
                }
            });

            LocalMedia media = mediaList.get(position);
            // With no path, the image load and the item click wiring are skipped, and the recycled
            // holder keeps what it had.
            if (media == null
                    || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            int mimeType = media.getChooseModel();
            final String path;
            // Path choice: cut but not compressed uses the cut path; any compressed item uses the
            // compressed path; otherwise the original path. For example, cut and compressed
            // together gives getCompressPath().
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Log.i(LOG_TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(LOG_TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(LOG_TAG, "压缩地址::" + media.getCompressPath());
                // Integer division gives whole KiB, so a 2560-byte file logs "2k".
                Log.i(LOG_TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(LOG_TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(LOG_TAG, "是否开启原图功能::" + true);
                Log.i(LOG_TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }
            // Audio items get a fixed placeholder and no Glide load.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.image.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                Glide.with(viewHolder.itemView.getContext())
                        .load(path.startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.image);
            }
            // itemView 的点击事件
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    // The listener receives the current adapter position, which can be
                    // RecyclerView.NO_POSITION while the item is being removed.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    onItemClickListener.onItemClick(adapterPosition, v);
                });
            }
            if (onItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    onItemLongClickListener.onItemLongClick(viewHolder, adapterPosition, v);
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with a limit of 9 gives 4 cells, the last being the add cell; 9 items
        // gives 9 cells and no add cell.
        if (mediaList.size() < maxSelectNum) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_IMAGE;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views come from the gv_filter_image layout by id.
         */
        public ImageView image;
        public ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }

    }

    public interface OnAddImageClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    /**
     * Removes without notifying the RecyclerView, so the caller must call a notify method; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (mediaList != null) {
            mediaList.remove(position);
        }
    }

    private boolean isAddPosition(int position) {
        int size = mediaList.size();
        // Both branches of the ternary yield size, so the add slot is always index size; an empty
        // list puts the add cell at 0.
        return position == (size == 0 ? 0 : size);
    }

    /**
     * Same removal as the delete button: invalid positions are ignored, and any exception is
     * printed instead of thrown.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && mediaList.size() > position) {
                mediaList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mediaList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setList(List<LocalMedia> medias) {
        this.mediaList = medias;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public List<LocalMedia> getData() {
        // A null list yields a new empty list that is not stored, so items added to it never reach
        // the adapter.
        return mediaList == null ? new ArrayList<LocalMedia>() : mediaList;
    }
}

/*
 * Lists the entries of a parsed media table of contents in a RecyclerView, one row per Content.
 * Each row shows the entry's title, its seek time as mm:ss, its description and a thumbnail loaded
 * from a directory path. The parser and the click listener are both optional: without a parser the
 * list is empty, and without a listener rows get no click handler. The insight flag, set only by
 * the first constructor, picks an alternate row layout and white text. The view holder reads that
 * flag from the enclosing adapter.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.epubreader.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;

public class MediaMarkupAdapter extends RecyclerView.Adapter<MediaMarkupAdapter.MediaMarkupViewHolder> {

	private final Context mContext;
	/**
	 * Directory holding the thumbnail files; each row's image name is appended after a slash.
	 */
	private String mMediaThumbnailPath="";

	private MediaTocParser videoTocParse;
	private OnMediaListItemClickListener mItemClickListner;
	private Boolean mIsFromInsight = Boolean.FALSE;

	public MediaMarkupAdapter(Context context,String toc,MediaTocParser markupData,Boolean isFromInsight) {
		this.mContext = context;
		this.videoTocParse = markupData;
		this.mMediaThumbnailPath = toc;
		this.mIsFromInsight = isFromInsight;
	}

	public MediaMarkupAdapter(Context context,String toc,MediaTocParser markupData,OnMediaListItemClickListener listener) {
		this.mContext = context;
		this.videoTocParse = markupData;
		this.mMediaThumbnailPath = toc;
		this.mItemClickListner = listener;
	}
	
	public MediaMarkupAdapter(Context context,String toc) {
		this.mContext = context;
		this.mMediaThumbnailPath = toc;
	}

	@Override
	public int getItemCount() {
		// Zero rows when built without a parser, as the two-argument constructor leaves it.
		if(videoTocParse != null){
			return videoTocParse.getContent().size();
		}
		return 0;
	}
	public void setListner(OnMediaListItemClickListener listner){
		this.mItemClickListner = listner;
	}

	@Override
	public void onBindViewHolder(MediaMarkupViewHolder aHolder, int position) {
		if(videoTocParse != null) {
			if (mItemClickListner != null){
				// Clicking a row then passes this row's Content to the listener.
				aHolder.bindClickListener((videoTocParse.getContent().get(position)), mItemClickListner);
			}
			int minutes = 0;
			int seconds = 0;
			// Seek time is a decimal string of seconds, truncated to whole seconds. Minutes wrap
			// at 60, so hours are dropped: "3725.9" gives 3725 s, which is 62 min, wrapped to 2,
			// shown as "Time : 02:05".
			int time = (int)(Float.parseFloat(videoTocParse.getContent().get(position).getSeekTime()));
			seconds = time % 60;
			minutes = time / 60;
			minutes = minutes % 60;

			aHolder.titleView.setText(videoTocParse.getContent().get(position).getTitle());
			aHolder.timeView.setText("Time : "+String.format("%02d", minutes) + ":"
					+ String.format("%02d", seconds));
			aHolder.descriptionView.setText(videoTocParse.getContent().get(position).getDescription());
			File file = new File(mMediaThumbnailPath+"/"+videoTocParse.getContent().get(position).getChapterImageURL());
			if(file.exists()){
				// The file is decoded on the bind call itself, using the instrumented counterpart
				// of BitmapFactory.decodeFile.
				Bitmap myBitmap = BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
				aHolder.imageView.setImageBitmap(myBitmap);
			} else {
				// Clearing the image keeps a recycled row from showing a previous entry's
				// thumbnail.
				aHolder.imageView.setImageDrawable(null);
			}
		}
	}

	@Override
	public MediaMarkupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view;
		if (mIsFromInsight) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.insight_media_markup_item, viewGroup, false);
		} else {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_markup_item, viewGroup, false);
		}

		MediaMarkupViewHolder holder = new MediaMarkupViewHolder(view);
		return holder;
	}
	
	/**
	 * Declared as an inner class so it can read the adapter's insight flag when choosing text
	 * colours.
	 */
	public class MediaMarkupViewHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;
		private TextView titleView;
		private TextView timeView;
		private TextView descriptionView;

		public MediaMarkupViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_media_image);
			titleView = (TextView) itemView.findViewById(R.id.tv_media_title);
			timeView = (TextView) itemView.findViewById(R.id.tv_media_time);
			descriptionView = (TextView) itemView.findViewById(R.id.tv_media_description);

			if (mIsFromInsight) {
				titleView.setTextColor(Color.WHITE);
				timeView.setTextColor(Color.WHITE);
				descriptionView.setTextColor(Color.WHITE);
			}
		}


		public void bindClickListener(Content content, OnMediaListItemClickListener listener) {
			// Replaces any click listener set earlier on this recycled row view.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.changeProgressOnMediaItemClick(content);
				}
			});
		}


	}
	
	
}

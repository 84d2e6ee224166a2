/*
 * A display-only item: the picture is downloaded on a background thread the first time the
 * question is rendered, decoded to a bitmap and kept, so later renders, such as going back to the
 * page, set it at once.
 */
package com.lannerex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannerex.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the picture at the "image" URL under its title. It takes no answer.
 */
class ImageQuestion extends BaseQuestion
{
	String mUrl;
	Bitmap mBitmap;
	
	ImageQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		mUrl = jsonObj.getString("image");
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		final ImageView iv = new ImageView(mContext);
		iv.setAdjustViewBounds(true);
		container.addView(iv);
		// A cached bitmap skips the download entirely.
		if(mBitmap != null)
		{
			iv.setImageBitmap(mBitmap);
			return iv;
		}
		// Created on the rendering thread, so the posted runnable updates the view and mBitmap
		// there, not on the download thread.
		final Handler handler = new Handler();
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					byte[] data = Utils.request(mUrl, null);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							mBitmap = bitmap;
							iv.setImageBitmap(bitmap);
						}
					});
				}
				catch (IOException e)
				{
					// A failed download is only logged; the ImageView stays empty and, with
					// mBitmap still null, the next render tries again.
					e.printStackTrace();
				}
			}
		}.start();
		return iv;
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		return answer == null;
	}
}

/*
 * Full-screen translucent dialog with no title bar, showing share progress as a title, a
 * percentage and an optional preview image.
 */
package com.pelrovio.streetgps.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.pelrovio.streetgps.views.layout.SgDialogLayout;

public class ShareProgressDialog extends Dialog{

	private SgDialogLayout sgDialogLayout;
	
	public ShareProgressDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup();
	}
	
	@Override
	public void show()
	{
		super.show();
		// Runs on every show, so an image set before showing is hidden again; call setShareImage
		// after show to keep it visible.
		sgDialogLayout.cacheImage.setVisibility(View.GONE);
	}
	
	
	private void setup()
	{
		sgDialogLayout = new SgDialogLayout(getContext());
		setContentView(sgDialogLayout);	
		// The confirm button is hidden because this dialog only reports progress.
		sgDialogLayout.confirmButton.setVisibility(View.GONE);
	}
	
	public void setShareTitle(final String title)
	{
		sgDialogLayout.addressText.setText(title);
	}
	
	public void setShareProgress(final int progress)
	{
		// The value is shown as given plus a percent sign, for example 42 becomes "42%"; it is not
		// clamped.
		sgDialogLayout.progressText.setText(progress + "%");
	}
	
	public void setShareImage(final Bitmap image)
	{
		sgDialogLayout.cacheImage.setVisibility(View.VISIBLE);
		sgDialogLayout.cacheImage.setImageBitmap(image);
	}
}

/*
 * Shows a result dialog for a cache or share action. The caller's Intent supplies the dialog type
 * and an end address, which fill the text fields before the dialog is shown, and the confirm
 * button closes the activity. onCreate runs the setup steps in order, so the views exist before
 * they are read and filled.
 */
package com.pelrovio.streetgps;

import android.os.Bundle;
import android.view.View;

import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.layout.SgDialogLayout;

public class SgDialogActivity extends SgBaseActivity implements View.OnClickListener {
	private SgDialogLayout sgDialogLayout;
	private FreeTextView addressText;
	private FreeTextView distanceText;
	private FreeTextView progressText;
	private FreeTextButton confirmButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setLayout();
        findView();
        setView();
        setListener();
    }

    private void init() {
    }
	
	private void setLayout(){
		sgDialogLayout = new SgDialogLayout(this);
		setContentView(sgDialogLayout);
	}
	
	private void findView(){
		// The views are created by SgDialogLayout and only referenced here, so setLayout must run
		// before this.
		addressText = sgDialogLayout.addressText;
		distanceText = sgDialogLayout.distanceText;
		progressText = sgDialogLayout.progressText;
		confirmButton = sgDialogLayout.confirmButton;
	}
	
	private void setView(){
		// The Intent must carry extras with a dialog type. The four known types are matched
		// ignoring case; any other type shows the dialog with the layout's own texts. All four
		// branches read the address from the same end-address key, including the share results.
		String dialogType = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_DIALOG_TYPE);
		if(dialogType.equalsIgnoreCase(SgConstants.BUNDLE_VALUE_DIALOG_CACHE_COMPLETE)){
			String endAddress = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS);
			addressText.setText(endAddress);
			progressText.setText("Cache Complete!");
		}else if(dialogType.equalsIgnoreCase(SgConstants.BUNDLE_VALUE_DIALOG_CACHE_FAIL)){
			String endAddress = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS);
			addressText.setText(endAddress);
			progressText.setText("Cache FAIL!");
		}else if(dialogType.equalsIgnoreCase(SgConstants.BUNDLE_VALUE_DIALOG_SHARE_COMPLETE)){
			String endAddress = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS);
			addressText.setText(endAddress);
			progressText.setText("Share Complete!");
		}else if(dialogType.equalsIgnoreCase(SgConstants.BUNDLE_VALUE_DIALOG_SHARE_FAIL)){
			String endAddress = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS);
			addressText.setText(endAddress);
			progressText.setText("Share FAIL!");
		}
		// Runs for every type, after the texts have been set.
		sgDialogLayout.showDialog();
	}
	
	private void setListener(){
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(confirmButton)){
			finish();
		}
	}
}

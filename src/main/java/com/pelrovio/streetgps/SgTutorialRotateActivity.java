/*
 * Shows the second tutorial page, which SgTutorialActivity opens. The layout's finish button sets
 * the tutorial flag to false and opens SgLocationActivity. The close button goes through the
 * overridden finish, which asks with a three-button dialog before leaving.
 */
package com.pelrovio.streetgps;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.layout.SgTutorialRotateLayout;

public class SgTutorialRotateActivity extends SgBaseActivity implements View.OnClickListener {

	private SgTutorialRotateLayout sgTutorialRotateLayout;
	private Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Interface Builder */
		init();
		setLayout();
		findView();
		setView();
	}

	private void init() {
	}

	private void setLayout() {
		sgTutorialRotateLayout = new SgTutorialRotateLayout(this);
		setContentView(sgTutorialRotateLayout);
	}

	private void findView() {
		closeButton = sgTutorialRotateLayout.closeButton;
	}

	private void setView() {
		closeButton.setOnClickListener(this);
		sgTutorialRotateLayout.setOnFinishClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the only place in these screens that writes false to the tutorial flag;
				// the exit dialogs write true.
				easySharedPreference.putBoolean(SgConstants.SP_KEY_IS_TUTORIAL, false);
				startActivity(SgTutorialRotateActivity.class, SgLocationActivity.class, null);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
	}

	/* onTrigger */
	@Override
	public void finish() {
		// Offers the same choices as the first page: positive leaves with the flag unchanged,
		// neutral sets the flag to true and leaves, and any other button does nothing.
		showTripleCheckDialog(R.string.dialog_exit_tutorial, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					startActivity(SgTutorialRotateActivity.class, SgLocationActivity.class, null);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					easySharedPreference.putBoolean(SgConstants.SP_KEY_IS_TUTORIAL, true);
					startActivity(SgTutorialRotateActivity.class, SgLocationActivity.class, null);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.equals(closeButton)) {
			finish();
		}
	}
}

/*
 * Shows the first tutorial page and decides where closing it leads. onCreate builds
 * SgTutorialLayout, wires its close button to finish, and wires the layout's rotate signal to
 * opening SgTutorialRotateActivity. finish is overridden and never calls the superclass. When the
 * page was opened from SgLocationActivity, finish sets the tutorial flag and returns there;
 * otherwise a three-button dialog decides.
 */
package com.pelrovio.streetgps;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.layout.SgTutorialLayout;

public class SgTutorialActivity extends SgBaseActivity implements View.OnClickListener {

	private SgTutorialLayout sgTutorialLayout;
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
		sgTutorialLayout = new SgTutorialLayout(this);
		setContentView(sgTutorialLayout);
	}

	private void findView() {
		closeButton = sgTutorialLayout.closeButton;
	}

	private void setView() {
		closeButton.setOnClickListener(this);
		// Any message from the layout's handler opens the rotate tutorial; the message content is
		// not read.
		sgTutorialLayout.setOnRotateHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				startActivity(SgTutorialActivity.class, SgTutorialRotateActivity.class, null);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
	}

	/* onTrigger */
	@Override
	public void finish() {
		// When coming from the location screen, the tutorial flag is set to true without asking.
		if (isFrom(SgLocationActivity.class)) {
			easySharedPreference.putBoolean(SgConstants.SP_KEY_IS_TUTORIAL, true);
			startActivity(SgTutorialActivity.class, SgLocationActivity.class, null);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		} else {
			// The positive button returns without changing the flag, the neutral button sets the
			// flag to true first, and any other button does nothing.
			showTripleCheckDialog(R.string.dialog_exit_tutorial, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						startActivity(SgTutorialActivity.class, SgLocationActivity.class, null);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					} else if (which == DialogInterface.BUTTON_NEUTRAL) {
						easySharedPreference.putBoolean(SgConstants.SP_KEY_IS_TUTORIAL, true);
						startActivity(SgTutorialActivity.class, SgLocationActivity.class, null);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(closeButton)) {
			finish();
		}
	}
}

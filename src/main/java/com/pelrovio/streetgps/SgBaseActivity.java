/*
 * Base activity for the app's screens. On create it removes the title bar, turns logging on, reads
 * the survey and app ids from string resources, and obtains the shared model, image loader, image
 * manager and preference helper for subclasses. It also records memory use under the subclass's
 * simple name and reports a page view. An analytics session is opened in onStart and closed in
 * onStop, so it spans exactly the visible period.
 */
package com.pelrovio.streetgps;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.evlavan.easyclass.EasyBaseActivity;
import com.evlavan.easyclass.ImageManager;
import com.evlavan.easyclass.MemoryManager;
import com.evlavan.easyclass.imageloader.ImageLoader;
import com.evlavan.easydatabase.EasySharedPreference;
import com.evlavan.utils.LogUtils;
import com.evlavan.utils.MonitorUtils;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.model.SgModel;

public class SgBaseActivity extends EasyBaseActivity {
	protected final String TAG = "SgBaseActivity";
	protected SgModel model;
	protected ImageLoader imageLoader;
	protected ImageManager imageManager;
	protected EasySharedPreference easySharedPreference;
	protected String lanneRexAppId, lanneRexSurveyId;
	protected String appVersion = "version:2.0.0 - build:18";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonitorUtils.requestNoTitle(this);
        LogUtils.enable();
        // The survey id is read from the test resource.
        lanneRexSurveyId = getString(R.string.lannerex_survey_id_test);
        lanneRexAppId = getString(R.string.lannerex_app_id);
        easySharedPreference = new EasySharedPreference(this, SgConstants.SP_NAME);
        model = SgModel.getInstance();
        imageLoader = ImageLoader.getInstance(this, R.drawable.loading); 
        imageManager = ImageManager.getDefault(this);
        MemoryManager.getUsedMemory(getClass().getSimpleName());
        FlurryAgent.onPageView();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
		FlurryAgent.onEndSession(this);
    }
}

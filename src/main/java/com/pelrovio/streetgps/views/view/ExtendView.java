/*
 * Builds a slide-in side menu with three collapsible sections: feedback and about, the offline map
 * cache, and other links. Each section is a header bar above a content area, and the whole panel
 * slides in and out as one piece. The constructor lays out every view, then setup() opens the
 * about section and setListener() wires the three header bars to onClick. onClick opens or closes
 * a section based on its current visibility, and each show or hide method also turns that
 * section's own triangle icon. setCacheAdapter chooses whether the offline hint or the cache list
 * is shown, and show() asks the list for data to decide whether to show a toast.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.Direction;

import java.util.ArrayList;

public class ExtendView extends FreeLayout implements View.OnClickListener{
	public FreeLayout extendLayout;
	public FreeLayout menuLayout;
	
	private FreeLayout feedbackTopLayout;
	private FreeTextView feedbackText;
	/**
	 * Badge on the feedback header that starts with the text "1"; it is public so callers can
	 * change or hide it.
	 */
	public FreeTextView noticeText;
	private ImageView triangelButton;
	
	private FreeLayout aboutLayout;
	private FreeTextView aboutText;
	/**
	 * No click listener is set on the like, comment or lannerex buttons in this class, so their
	 * actions come from whoever holds these public fields.
	 */
	public FreeTextButton likeButton;
	public FreeTextButton commentButton;
	public FreeTextButton lannerexButton;
	public FreeTextView lannerexText;
	
	private FreeLayout cacheLayout;
	private FreeLayout cacheTopLayout;
	private FreeTextView cacheTitleText;
	private ImageView triangelButton2;

	private FreeLayout cacheContentLayout;
	private FreeTextView inisialText;
	/**
	 * setCacheAdapter fills and shows this list, and show() asks it for data to decide on the
	 * long-click toast.
	 */
	public CacheItemsView cacheItemsView;
	
	private FreeLayout othersLayout;
	private FreeLayout othersTopLayout;
	private FreeTextView othersTitleText;
	private ImageView triangelButton3;

	private FreeLayout othersContentLayout;
	/**
	 * These rows get their labels here, but their click handling is left to callers.
	 */
	public GotoButton tutorialButton;
	public GotoButton googleTermButton;
	public GotoButton versionButton;
	
	public ExtendView(Context context) {
		super(context);
		
		setFreeLayoutFF();
		setPicSize(640, 960, FIT_WIDTH);
		
		// Every size and position below shares the units of the setPicSize(640, 960, FIT_WIDTH) calls.
		// The menu is 543 wide, so each header bar and section fills the menu's width.
		extendLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extendLayout.setPicSize(640, 960, FIT_WIDTH);


		menuLayout = (FreeLayout) extendLayout.addFreeView(new FreeLayout(mContext), 543, LayoutParams.MATCH_PARENT);
		menuLayout.setPicSize(640, 960, FIT_WIDTH);
		menuLayout.setBackgroundResource(R.drawable.bg_manu);
		
		// A 16-unit strip placed right of the menu; the -8 offset is half its width.
		View functionEdge = extendLayout.addFreeView(new View(context), 16, LayoutParams.MATCH_PARENT, menuLayout, new int[]{RIGHT_OF});
		functionEdge.setBackgroundResource(R.drawable.function_edge);
		setMargin(functionEdge, -8, 0, 0, 0);
		
		
		FreeLayout scrollLayout = (FreeLayout) menuLayout.addFreeScrollView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollLayout.setPicSize(640, 960, FIT_WIDTH);
		

		feedbackTopLayout = (FreeLayout) scrollLayout.addFreeView(new FreeLayout(mContext), 543, 88);
		feedbackTopLayout.setPicSize(640, 960, FIT_WIDTH);
		feedbackTopLayout.setBackgroundResource(R.drawable.menubar);
		// The icon fills the full 88-unit height of the bar, starting 10 units in.
		ImageView feedbackIcon = (ImageView) feedbackTopLayout.addFreeView(new ImageView(context), 10, 0, 60, 88);
		feedbackIcon.setBackgroundResource(R.drawable.icon_opinion);
		
		// The title's text size is set to its own 50-unit height; the other two headers repeat
		// this.
		feedbackText = (FreeTextView) feedbackTopLayout.addFreeView(new FreeTextView(mContext), 77, 18, 
				LayoutParams.WRAP_CONTENT, 50);
		feedbackText.setTextSizeFitPx(feedbackText.getLayoutParams().height);
		feedbackText.setTextColor(Color.rgb(0x26, 0x86, 0x9E));
		feedbackText.setGravity(Gravity.CENTER_VERTICAL);
		feedbackText.setText(R.string.text_title_feedback);
		
		
		// Sits right of the title and is centred vertically; its text size is 39*7/10, which
		// integer division makes 27.
		noticeText = (FreeTextView) feedbackTopLayout.addFreeView(new FreeTextView(mContext), 42, 39, new int[]{CENTER_VERTICAL}, feedbackText, new int[]{RIGHT_OF});
		noticeText.setTextSizeFitPx(noticeText.getLayoutParams().height*7/10);
		noticeText.setTextColor(Color.WHITE);
		noticeText.setGravity(Gravity.CENTER);
		noticeText.setText("1");
		noticeText.setBackgroundResource(R.drawable.noti);
		
		// 455 + 88 = 543, so the triangle sits flush with the right edge of the bar; the cache and
		// others headers place theirs the same way.
		triangelButton = (ImageView) feedbackTopLayout.addFreeView(new ImageView(mContext), 455, 0, 88, 88);
		triangelButton.setBackgroundResource(R.drawable.btn_triangel);

		// Built GONE, but setup() opens it before the constructor returns, so the menu first
		// appears with this section expanded.
		aboutLayout = (FreeLayout) scrollLayout.addFreeView(new FreeLayout(mContext), 543, 425, feedbackTopLayout, new int[]{BELOW});
		aboutLayout.setPicSize(640, 960, FIT_WIDTH);
		aboutLayout.setVisibility(View.GONE);
		
		aboutText = (FreeTextView) aboutLayout.addFreeView(new FreeTextView(mContext), 459, 160, new int[]{CENTER_HORIZONTAL});
		// Text size is a quarter of the 160-unit height, giving 40.
		aboutText.setTextSizeFitPx(aboutText.getLayoutParams().height*1/4);
		aboutText.setTextColor(Color.BLACK);
		aboutText.setGravity(Gravity.CENTER_VERTICAL);
		aboutText.setText(R.string.text_about);
		
		
		// The three button slots sit at y 170, 250 and 330, each 64 tall with 16-unit gaps, so the
		// last ends at 394, inside the 425 section; text size is 64*8/10 = 51.
		likeButton = (FreeTextButton) aboutLayout.addFreeView(new FreeTextButton(mContext), 42, 170, 464, 64);
		likeButton.setBackgroundResource(R.drawable.btn_feedback_blue);
		likeButton.setTextSizeFitPx(likeButton.getLayoutParams().height*8/10);
		likeButton.setTextColor(Color.WHITE);
		likeButton.setGravity(Gravity.CENTER);
		likeButton.setText(R.string.button_like);
		
		commentButton = (FreeTextButton) aboutLayout.addFreeView(new FreeTextButton(mContext), 42, 250, 
				464, 64);
		commentButton.setBackgroundResource(R.drawable.btn_feedback_blue);
		commentButton.setTextSizeFitPx(commentButton.getLayoutParams().height*8/10);
		commentButton.setTextColor(Color.WHITE);
		commentButton.setGravity(Gravity.CENTER);
		commentButton.setText(R.string.button_comment);
		
		// This button and lannerexText below have the same rectangle (42, 330, 464x64). Both start
		// GONE, and showing both would draw one over the other.
		lannerexButton = (FreeTextButton) aboutLayout.addFreeView(new FreeTextButton(mContext), 42, 330, 464, 64);
		lannerexButton.setBackgroundResource(R.drawable.btn_feedback_yellow);
		lannerexButton.setTextSizeFitPx(lannerexButton.getLayoutParams().height*8/10);
		lannerexButton.setTextColor(Color.BLACK);
		lannerexButton.setGravity(Gravity.CENTER);
		lannerexButton.setText(R.string.button_lannerex);
		lannerexButton.setVisibility(View.GONE);
		
		lannerexText = (FreeTextView) aboutLayout.addFreeView(new FreeTextView(mContext), 42, 330, 464, 64);
		lannerexText.setTextSizeFitPx(lannerexText.getLayoutParams().height*8/10);
		lannerexText.setTextColor(Color.BLACK);
		lannerexText.setGravity(Gravity.CENTER);
		lannerexText.setText(R.string.text_lannerex_done_wording);
		lannerexText.setVisibility(View.GONE);


		// Wraps its content, so its height follows whether the content area is open and whether
		// the hint or the list is visible.
		cacheLayout = (FreeLayout) scrollLayout.addFreeView(new FreeLayout(mContext), 543, LayoutParams.WRAP_CONTENT, aboutLayout, new int[]{BELOW});
		cacheLayout.setPicSize(640, 960, FIT_WIDTH);
		
		cacheTopLayout = (FreeLayout) cacheLayout.addFreeView(new FreeLayout(mContext), 543, 88);
		cacheTopLayout.setBackgroundResource(R.drawable.menubar);
		ImageView cacheIcon = (ImageView) cacheTopLayout.addFreeView(new ImageView(context), 10, 0, 60, 88);
		cacheIcon.setBackgroundResource(R.drawable.icon_savemap);
		
		cacheTitleText = (FreeTextView) cacheTopLayout.addFreeView(new FreeTextView(mContext), 77, 18, 
				LayoutParams.WRAP_CONTENT, 50);
		cacheTitleText.setTextSizeFitPx(cacheTitleText.getLayoutParams().height);
		cacheTitleText.setTextColor(Color.rgb(0x26, 0x86, 0x9E));
		cacheTitleText.setGravity(Gravity.CENTER_VERTICAL);
		cacheTitleText.setText(R.string.text_title_cache_map);
		
		triangelButton2 = (ImageView) cacheTopLayout.addFreeView(new ImageView(mContext), 455, 0, 88, 88);
		triangelButton2.setBackgroundResource(R.drawable.btn_triangel);
		
		// Starts GONE, so the cache section first shows only its 88-unit header.
		cacheContentLayout = (FreeLayout) cacheLayout.addFreeView(new FreeLayout(mContext), 543, LayoutParams.WRAP_CONTENT, cacheTopLayout, new int[]{BELOW});
		cacheContentLayout.setVisibility(View.GONE);
		
		// The hint stays visible until setCacheAdapter receives a non-empty list.
		inisialText = (FreeTextView) cacheContentLayout.addFreeView(new FreeTextView(mContext), 543, 108);
		inisialText.setBackgroundResource(R.drawable.offline_inisial);
		inisialText.setTextSizeFitSp(25);
		inisialText.setTextColor(Color.BLACK);
		inisialText.setGravity(Gravity.CENTER_VERTICAL);
		inisialText.setText(R.string.text_offline_hint);
		setPadding(inisialText, 42, 9, 86, 9);
		
		
		// Starts GONE; only setCacheAdapter with a non-empty list makes it visible.
		cacheItemsView = (CacheItemsView) cacheContentLayout.addFreeView(new CacheItemsView(mContext), 543, LayoutParams.WRAP_CONTENT);
		cacheItemsView.setVisibility(View.GONE);
		

		othersLayout = (FreeLayout) scrollLayout.addFreeView(new FreeLayout(mContext), 543, LayoutParams.MATCH_PARENT, cacheLayout, new int[]{BELOW});
		othersLayout.setPicSize(640, 960, FIT_WIDTH);
		
		othersTopLayout = (FreeLayout) othersLayout.addFreeView(new FreeLayout(mContext), 543, 88);
		othersTopLayout.setBackgroundResource(R.drawable.menubar);
		ImageView othersIcon = (ImageView) othersTopLayout.addFreeView(new ImageView(context), 10, 0, 60, 88);
		othersIcon.setBackgroundResource(R.drawable.icon_version);
		
		othersTitleText = (FreeTextView) othersTopLayout.addFreeView(new FreeTextView(mContext), 77, 18, 
				LayoutParams.WRAP_CONTENT, 50);
		othersTitleText.setTextSizeFitPx(othersTitleText.getLayoutParams().height);
		othersTitleText.setTextColor(Color.rgb(0x26, 0x86, 0x9E));
		othersTitleText.setGravity(Gravity.CENTER_VERTICAL);
		othersTitleText.setText(R.string.text_title_others);
		
		triangelButton3 = (ImageView) othersTopLayout.addFreeView(new ImageView(mContext), 455, 0, 88, 88);
		triangelButton3.setBackgroundResource(R.drawable.btn_triangel);
		

		othersContentLayout = (FreeLayout) othersLayout.addFreeView(new FreeLayout(mContext), 543, LayoutParams.WRAP_CONTENT, othersTopLayout, new int[]{BELOW});
		othersContentLayout.setVisibility(View.GONE);
		
		// The rows stack through BELOW, and each label goes through the row's public
		// descriptionText.
		tutorialButton = (GotoButton) othersContentLayout.addFreeView(new GotoButton(mContext), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tutorialButton.descriptionText.setText(R.string.text_tutorial);


		googleTermButton = (GotoButton) othersContentLayout.addFreeView(new GotoButton(mContext), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, tutorialButton, new int[]{BELOW});
		googleTermButton.descriptionText.setText("Google Maps Terms of Use");
		
		versionButton = (GotoButton) othersContentLayout.addFreeView(new GotoButton(mContext), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, googleTermButton, new int[]{BELOW});
		versionButton.descriptionText.setText("Google Maps License Info");
		// The last row hides its arrow icon; the other two rows keep theirs.
		versionButton.gotoIcon.setVisibility(View.GONE);
		
		// setup() must run after every view exists, because showAbout touches aboutLayout and
		// triangelButton.
		setup();
		setListener();
	}
	
	private void setup(){
		showAbout();
	}

	private void setListener(){
		feedbackTopLayout.setOnClickListener(this);
		cacheTopLayout.setOnClickListener(this);
		othersTopLayout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// isShown is true only when the view and all its ancestors are visible; a header tap means
		// the menu is on screen, so it tracks the section's own state. For example, tapping the
		// feedback bar while about is open calls hideAbout.
		if(v.equals(feedbackTopLayout)){
			if(aboutLayout.isShown())
				hideAbout();
			else
				showAbout();
		}else if(v.equals(cacheTopLayout)){
			if(cacheContentLayout.isShown())
				hideCache();
			else
				showCache();
		}else if(v.equals(othersTopLayout)){
			if(othersContentLayout.isShown())
				hideOthers();
			else
				showOthers();
		}
	}
	
	
	/**
	 * Sets the panel visible before animating so the slide can be drawn. X moves from -0.85 of its
	 * own width to 0 over 200 ms, and the identity interpolator keeps the speed constant. For
	 * example, a 600 px wide panel starts at -510 px, so 90 px are already on screen.
	 */
	public void show(){
		if(cacheItemsView.hasData())
			Toast.makeText(getContext(), R.string.toast_longclick_delete_cache, Toast.LENGTH_SHORT).show();
		setVisibility(View.VISIBLE);
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translate.setDuration(200);
		translate.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				return input;
			}
		});
		startAnimation(translate);
	}
	
	public void hide(){
		// Reverse of show(): X goes from 0 to -0.85 of the width over 200 ms, and visibility
		// becomes GONE in the same call, right after the animation starts.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translate.setDuration(200);
		translate.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				return input;
			}
		});
		startAnimation(translate);
		setVisibility(View.GONE);
	}
	
	/**
	 * A non-empty list shows the cache list and hides the hint; an empty one does the reverse. The
	 * list receives the directions in both cases, and a null argument throws a
	 * NullPointerException at size().
	 */
	public void setCacheAdapter(ArrayList<Direction> directions){
		if(directions.size()>0){
			inisialText.setVisibility(View.GONE);
			cacheItemsView.setVisibility(View.VISIBLE);
		}else{
			inisialText.setVisibility(View.VISIBLE);
			cacheItemsView.setVisibility(View.GONE);
		}
		cacheItemsView.setDirections(directions);
	}

	
	/**
	 * Turns the triangle 0 to 180 degrees about its centre over 400 ms; fillAfter holds it at 180
	 * once the animation ends.
	 */
	private void showAbout(){
		aboutLayout.setVisibility(View.VISIBLE);
		RotateAnimation rotateDownAnimation = new RotateAnimation(0, 180, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateDownAnimation.setDuration(400);
		rotateDownAnimation.setFillEnabled(true);   
		rotateDownAnimation.setFillAfter(true); 
		
		triangelButton.startAnimation(rotateDownAnimation);
	}
	
	/**
	 * Turns 180 to 360 degrees, a full turn that leaves the triangle looking the same as at 0,
	 * ready for the next showAbout.
	 */
	private void hideAbout(){
		aboutLayout.setVisibility(View.GONE);
		RotateAnimation rotateUpAnimation = new RotateAnimation(180, 360, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateUpAnimation.setDuration(400);
		rotateUpAnimation.setFillEnabled(true);   
		rotateUpAnimation.setFillAfter(true); 
		
		triangelButton.startAnimation(rotateUpAnimation);
	}

	/**
	 * Same open-and-turn pattern as showAbout, applied to the cache content and the second
	 * triangle.
	 */
	private void showCache(){
		cacheContentLayout.setVisibility(View.VISIBLE);
		RotateAnimation rotateDownAnimation = new RotateAnimation(0, 180, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateDownAnimation.setDuration(400);
		rotateDownAnimation.setFillEnabled(true);   
		rotateDownAnimation.setFillAfter(true); 
		
		triangelButton2.startAnimation(rotateDownAnimation);
	}
	
	/**
	 * Same as hideAbout, applied to the cache content and the second triangle.
	 */
	private void hideCache(){
		cacheContentLayout.setVisibility(View.GONE);
		RotateAnimation rotateUpAnimation = new RotateAnimation(180, 360, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateUpAnimation.setDuration(400);
		rotateUpAnimation.setFillEnabled(true);   
		rotateUpAnimation.setFillAfter(true); 
		
		triangelButton2.startAnimation(rotateUpAnimation);
	}
	
	/**
	 * Same as showAbout, applied to the others content and the third triangle.
	 */
	private void showOthers(){
		othersContentLayout.setVisibility(View.VISIBLE);
		RotateAnimation rotateDownAnimation = new RotateAnimation(0, 180, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateDownAnimation.setDuration(400);
		rotateDownAnimation.setFillEnabled(true);   
		rotateDownAnimation.setFillAfter(true); 
		
		triangelButton3.startAnimation(rotateDownAnimation);
	}
	
	/**
	 * Same as hideAbout, applied to the others content and the third triangle.
	 */
	private void hideOthers(){
		othersContentLayout.setVisibility(View.GONE);
		RotateAnimation rotateUpAnimation = new RotateAnimation(180, 360, 
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
		rotateUpAnimation.setDuration(400);
		rotateUpAnimation.setFillEnabled(true);   
		rotateUpAnimation.setFillAfter(true); 
		
		triangelButton3.startAnimation(rotateUpAnimation);
	}
}

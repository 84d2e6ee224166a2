/*
 * Renders a single-choice question as a list of rows, one per entry of the JSON "options" array,
 * each row holding the option text and a radio button. Checking a radio unchecks every other row's
 * radio, stores that option's text as the answer and, when mJumpPage is set, moves the owner's
 * next page and hides the pages it skips. The row whose text matches the survey version's "other"
 * key becomes the other row, and choosing it opens a text dialog. Rows are found again by the tag
 * TAG_PREFIX plus position, so fillContentView must build the list before fillAnswer or a click
 * can find any radio.
 */
package com.lannerex.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannerex.resource.LanneRexString;
import com.lannerex.ui.CustomRadioButton;
import com.lannerex.ui.UnscrollableListView;
import com.lannerex.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MultipleChoiceQuestion extends BaseQuestion implements UnscrollableListView.OnItemClickListener
{	
	/**
	 * Fixed id given to every row's radio so the row's text can be placed LEFT_OF it;
	 * RelativeLayout resolves the id within each row, so the ids do not clash.
	 */
	private static final int RADIO_ID = 3001;
	private static final int OFFSET = 3000;
	
	UnscrollableListView mLV;
	TextView mOtherTV;
	/**
	 * Prefix plus the option index, e.g. "RadioBtn_2", tags each radio so fillAnswer, onItemClick
	 * and the check listener can look it up.
	 */
	String TAG_PREFIX = "RadioBtn_";
	
	boolean mJumpPage;
	boolean mDontJumpDialog;
	/**
	 * Stays -1 until getView renders a row whose text matches the other key.
	 */
	int mOtherIndex;
	boolean mIsGrid;
	/**
	 * Option texts in JSON order; an option's list position is the row position and the index into
	 * the owner's jump table.
	 */
	ArrayList<String> mOptions;
	
	MultipleChoiceQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		// A missing "options" array throws JSONException out of the constructor, which
		// QuestionFactory catches before returning null.
		JSONArray options = jsonObj.getJSONArray("options");
		mJumpPage = false;
		mOther = false;
		mDontJumpDialog = false;
		mOtherIndex = -1;
		mIsGrid = false;
		mOptions = new ArrayList<String>(options.length());
		for(int i = 0; i < options.length(); i ++)
		{
			mOptions.add(options.getString(i));
		}
	}
	
	/**
	 * Shows an edit box prefilled with any earlier other text; OK stores the text in mOtherStr and
	 * relabels the other row as "hint : text", while Cancel changes nothing.
	 */
	private void openOtherDialog(Context context)
	{
		final EditText otherET = new EditText(context);
		if(mOtherStr != null)
			otherET.setText(mOtherStr);
		new AlertDialog.Builder(context).setTitle(LanneRexString.getString(LanneRexString.other_hint)).setView(otherET)
		.setNegativeButton(LanneRexString.getString(LanneRexString.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setPositiveButton(LanneRexString.getString(LanneRexString.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				mOtherStr = otherET.getText().toString();
				mOtherTV.setText(String.format("%s : %s", LanneRexString.getString(LanneRexString.other_hint), mOtherStr));
			}
		}).show();
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		// Kept in a field because every radio lookup by tag searches this list.
		mLV = new UnscrollableListView(mContext, 0);
		mLV.setBackgroundColor(mSurveyContext.get().getColorObject().button_bg);
		mLV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mLV.setOnItemClickListener(this);
		mLV.setAdapter(new MyListAdapter(mContext));
		container.addView(mLV);
		return mLV;
	}
	
	/**
	 * Returns false only when a non-null saved answer is not one of the options; a null answer
	 * succeeds with nothing checked. Example: options [A, B, C] and answer "B" give pos 1, so
	 * "RadioBtn_1" is checked, and that fires the same listener a user tap would.
	 */
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		boolean ret = true;
		if(answer != null)
		{
			int pos = mOptions.indexOf(answer);
			if(pos == -1)
			{
				ret = false;
			}
			else
			{
				// Set before checking so the listener returns early instead of opening the other
				// dialog during a restore; the listener clears the flag again.
				if(pos == mOtherIndex)
				{
					mDontJumpDialog = true;
				}
				// If that row has not been rendered, no radio is found and nothing is checked, yet
				// the method still returns true.
				RadioButton rb = (RadioButton)mLV.findViewWithTag(TAG_PREFIX + pos);
				if(rb != null)
					rb.setChecked(true);
			}
		}
		return ret;
	}
	
	/**
	 * A tap anywhere on a row checks its radio, so row taps and radio taps take the same path
	 * through the check listener.
	 */
	@Override
	public void onItemClick(ViewGroup parent, View view, int position, Object item)
	{
		RadioButton rb = (RadioButton)mLV.findViewWithTag(TAG_PREFIX + position);
		if(rb != null)
		{
			rb.setChecked(true);
		}
	}
	
	class MyListAdapter extends BaseAdapter
	{
		Context mContext;
		
		public MyListAdapter(Context context)
		{
			mContext = context;
		}
		
		@Override
		public int getCount()
		{
			return mOptions.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mOptions.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Builds a new row on every call and ignores convertView, so each position gets its
			// own radio, tag and listener.
			RelativeLayout rl = new RelativeLayout(mContext);
			rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			
			int padding = Utils.getPxFromDip(mContext, 14);
			rl.setPadding(padding, padding, padding, padding);
			CustomRadioButton rb = new CustomRadioButton(mContext, mSurveyContext.get().getColorObject().icon);
			int rbSize = Utils.getPxFromDip(mContext, 26);
			RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(rbSize, rbSize);
			rbParams.addRule(RelativeLayout.CENTER_VERTICAL);
			rbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rb.setLayoutParams(rbParams);
			rb.setId(RADIO_ID);
			rb.setTag(TAG_PREFIX + position);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked)
					{
						setAnswer((String)getItem(position));
						// True only when the chosen row is the other row.
						mOther = position == mOtherIndex;
						// Radios live in separate row layouts rather than a RadioGroup, so single
						// choice is kept by hand; each uncheck fires the listener with isChecked
						// false, which does nothing.
						for(int i = 0; i < getCount(); i ++)
						{
							if(i == position)
								continue;
							RadioButton rb = (RadioButton)mLV.findViewWithTag(TAG_PREFIX + i);
							rb.setChecked(false);
						}
						if(mJumpPage)
						{
							// The new next page comes from the owner's jump table at the chosen
							// option's index; if it is unchanged the listener returns here, which
							// also skips the other dialog below.
							int tempNext = mOwner.mNextPage;
							mOwner.mNextPage = mOwner.mJumpPage.get(mOptions.indexOf(getAnswer()));
							if(tempNext == mOwner.mNextPage)
								return;
							boolean isChange = false;
							int currIdx = mOwner.mSurveyContext.get().getPageIndexByPageNumber(mOwner.mPageNum);
							int nextIdx = mOwner.mSurveyContext.get().getPageIndexByPageNumber(mOwner.mNextPage);
							// Hides the pages strictly between the current page and the new
							// target, then shows the target; e.g. current index 2 and target 5
							// hide 3 and 4 and show 5.
							for(int idx = currIdx + 1; idx < nextIdx; idx ++)
							{
								isChange |= mSurveyContext.get().setHiddenToPageIndex(idx, true);
							}
							isChange |= mSurveyContext.get().setHiddenToPageIndex(nextIdx, false);
							// The flags are OR-ed, so getQuestions(true) is called at most once
							// and only when some page's hidden state really changed.
							if(isChange)
							{
								mSurveyContext.get().getQuestions(true);
							}
						}
						if(mOther)
						{
							if(mDontJumpDialog)
							{
								mDontJumpDialog = false;
								return;
							}
							openOtherDialog(mContext);
						}
					}
				}
			
			});
			rl.addView(rb);
			
			TextView textTV = new TextView(mContext);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textParams.addRule(RelativeLayout.LEFT_OF, RADIO_ID);
			textTV.setLayoutParams(textParams);
			textTV.setTextColor(mSurveyContext.get().getColorObject().button_text);
			textTV.setTextSize(16);
			textTV.setPadding(0, 0, Utils.getPxFromDip(mContext, 5), 0);
			String opt = (String)getItem(position);
			// Matched case-insensitively against the other key for this survey's version; the
			// match records this row's TextView and index for later relabelling.
			if(opt.equalsIgnoreCase(Constant.getOtherKey(mSurveyContext.get().getVersion())))
			{
				mOtherTV = textTV;
				mOtherIndex = position;
				// With no other text yet, the label is just the hint; otherwise it reads "hint :
				// text".
				String s = mOtherStr == null ? "" : " : " + mOtherStr;
				opt = String.format("%s%s", LanneRexString.getString(LanneRexString.other_hint), s);
			}
			textTV.setText(opt);
			rl.addView(textTV);
			
			
			
			return rl;
		}
		
	}
}

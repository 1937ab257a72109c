/*
 * Runs a seven-question survey screen: a ViewPager shows one question per page, seven numbered
 * circles act as tabs, and Yes, No and NA buttons write answers into the question list held by
 * User.getInstance(). Yes and NA record the answer, clear that question's options and images, and
 * after 500 ms move on through setAnimation. No opens RejectedOptionsDialogFragment, and a
 * "CameraActivityIsFinished" local broadcast then marks the question "No" and reloads its
 * thumbnails. Two shared fields steer every action: currentPosition is the furthest page reached,
 * and editedPosition is an earlier page being revisited, which takes priority whenever it is not
 * -1 and is below currentPosition. Once the question at index 6 has an answer, a Done menu item
 * appears that saves the list to the database.
 */
package com.rallalia.baseline.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.Comments;
import com.rallalia.baseline.model.Options;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.CustomViewPager;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every getActivity() result is cast to MainActivity, so this fragment can only be hosted by that
 * activity. The host must also supply arguments, because initializeId reads them without a null
 * check.
 */
public class FragmentSurveyQuestions extends Fragment
{
	/**
	 * Swiping is turned off after the adapter is set, so pages change only through setCurrentItem
	 * calls made in this class.
	 */
	private CustomViewPager pager;
	private ScreenSlidePagerAdapter pagerAdapter;
	/**
	 * tab1 to tab7 take the clicks, and layout1 to layout7 are the circles inside them. A circle's
	 * background, shape_circle or shape_circle_selected, shows its state. A black label colour on
	 * txt1 to txt7 is read back by setEditedCircle as "this circle is already the edited one".
	 */
	private RelativeLayout layoutYes, layoutNo, layoutNa, tab1, tab2, tab3, tab4, tab5, tab6, tab7,
			layout1, layout2, layout3, layout4, layout5, layout6, layout7;
	/**
	 * Read from the arguments in initializeId, then passed on unchanged to
	 * RejectedOptionsDialogFragment. surveyId is also the key for the audit record that Done
	 * updates.
	 */
	private String surveyId, surveyName, surveyAddress;
	private TextView txtSurveyId, txtSurveyName, txtSurveyAddress, btnYes, btnNo, btnNA, btnCamera,
			btnMore, txt1, txt2, txt3, txt4, txt5, txt6, txt7;
	/**
	 * 0 gives the "ATM Survey" title and any other value gives "Branch Survey". It survives
	 * recreation through the saved-state bundle and is handed on to every fragment this one opens.
	 */
	private int positionClicked = 0;

	/**
	 * Must be called before the view is created, because initializeId reads the value to set the
	 * action bar title.
	 */
	public void setClickedPosition(int position) { positionClicked = position; }
	private SurveyQuestions surveyQuestions;
	/**
	 * Outside list mode this is the list object returned by User.getInstance(); in list mode it is
	 * loaded from the database. onOptionsItemSelected writes whatever this field holds.
	 */
	private List<SurveyQuestions> list = new ArrayList<SurveyQuestions>();
	private DatabaseHandler databaseHandler;
	/**
	 * Both animations share one listener pattern: isAnimationRunning is true from start to end,
	 * and clicks are ignored during that time.
	 */
	private Animation scaleIn, scaleOut;

	// Camera
	private List<String> cameraPath;
	/**
	 * Holds one FrameLayout per image path of the question in focus, in the same order as
	 * cameraPath, inside horizontalScrollView.
	 */
	private LinearLayout llPreviousImages, llCamera, llMore;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * currentPosition only grows, in onPageSelected. editedPosition is -1 when no earlier question
	 * is being revisited. imageSize is the thumbnail edge in pixels and stays 0 until measured or
	 * restored from User. frameLayoutPadding is the 2 dp gap to the left of every thumbnail after
	 * the first.
	 */
	private int currentPosition = 0, editedPosition = -1, imageSize = 0, frameLayoutPadding = 0;
	private CardView cardViewBottom;
	/**
	 * Set by the adapter's getItem each time it builds a page; destroyItem checks it.
	 */
	private FragmentQuestionsPager fragmentQuestionsPager;
	/**
	 * Request code matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_STORAGE = 1;
	/**
	 * Read only by onCreateOptionsMenu. Each assignment is followed by invalidateOptionsMenu so
	 * the Done item is rebuilt.
	 */
	private boolean isDoneVisible = false;
	/**
	 * Click gate for the answer buttons and the tabs. It is set by those clicks and by animation
	 * start, and cleared by animation end, setEditedCircle, a repeated No tap and
	 * dialogCloseReceiver.
	 */
	private boolean isAnimationRunning = false;
	private Context context;
	/**
	 * From the "FROM_SURVEY_LIST" argument. When true, the questions are reloaded from the
	 * database. When false, the tab positions saved in User are restored, for example after
	 * returning from the rejected-options dialog.
	 */
	private boolean fromSurveyList = false;
	/**
	 * Returns a bare instance, so the caller still has to attach the SurveyId, SurveyName,
	 * SurveyAddress and FROM_SURVEY_LIST arguments.
	 */
	public static FragmentSurveyQuestions getFragmentSurveyQuestionsInstance()
	{
		return new FragmentSurveyQuestions();
	}

	/**
	 * Enables onCreateOptionsMenu for this fragment and restores positionClicked when it is being
	 * recreated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (savedInstanceState != null)
			positionClicked = savedInstanceState.getInt("positionClicked");
	}

	/**
	 * Saves positionClicked for onCreate. The tab positions are not saved here; they travel
	 * through User instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("positionClicked", positionClicked);
	}

	/**
	 * Inflates the layout, sets up views and listeners, and then sizes the thumbnail strip from a
	 * stored thumbnail size.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_survey_questions, container, false);
		// Captured first, because dpToPx, the colour lookups and the broadcast registration in
		// initializeId all use it.
		context = getActivity();
		frameLayoutPadding = Utility.dpToPx(2, context);
		initializeId(view);
		setListeners();
		// Runs after initializeId so that currentPosition has already been restored from User
		// outside list mode. In list mode it stays 0.
		cameraPath = User.getInstance().getList().get(currentPosition).getComments().getImagePath();
		// On a fresh instance imageSize is still 0 until the layout listener measures it, so the
		// value stored in User by an earlier measurement or by the More handler is used.
		if (imageSize < 1)
			imageSize = User.getInstance().getImageSize();
		// Minimum height is imageSize, plus top padding twice, plus 5 dp. For example, imageSize
		// 106 px, padding 8 px and a 5 dp value of 10 px give 132 px.
		horizontalScrollView.setMinimumHeight(
				imageSize + horizontalScrollView.getPaddingTop() * 2 + Utility.dpToPx(5, context));
		horizontalScrollView.invalidate();
		return view;
	}

	/**
	 * Binds views and fonts, builds the two animations, reads the arguments, and then takes one of
	 * two paths. Outside list mode it restores positions and redraws the circles; in list mode it
	 * loads fresh questions. Both paths create the pager adapter.
	 */
	private void initializeId(View view)
	{
		MainActivity mainActivity = (MainActivity) getActivity();

		// Only 0 selects the ATM title; every other value shows the branch title.
		if (positionClicked == 0)
		{
			mainActivity.getSupportActionBar().setTitle("ATM Survey");
		}
		else
		{
			mainActivity.getSupportActionBar().setTitle("Branch Survey");
		}

		// Camera
		llPreviousImages = view.findViewById(R.id.lin_show_previews_camera_images);
		horizontalScrollView = view.findViewById(R.id.hscrlview_camera_preview);
		cardViewBottom = view.findViewById(R.id.card_question_bottom);

		pager = view.findViewById(R.id.pager);
		btnYes = view.findViewById(R.id.txt_Yes);
		btnNo = view.findViewById(R.id.txt_No);
		btnNA = view.findViewById(R.id.txt_NA);
		txtSurveyId = view.findViewById(R.id.txt_surveyId);
		txtSurveyName = view.findViewById(R.id.txt_surveyName);
		txtSurveyAddress = view.findViewById(R.id.txt_surveyAddress);

        btnYes.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        btnNo.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        btnNA.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtSurveyId.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtSurveyName.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtSurveyAddress.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));

		tab1 = view.findViewById(R.id.tab1);
		tab2 = view.findViewById(R.id.tab2);
		tab3 = view.findViewById(R.id.tab3);
		tab4 = view.findViewById(R.id.tab4);
		tab5 = view.findViewById(R.id.tab5);
		tab6 = view.findViewById(R.id.tab6);
		tab7 = view.findViewById(R.id.tab7);

		layout1 = view.findViewById(R.id.rel1);
		layout2 = view.findViewById(R.id.rel2);
		layout3 = view.findViewById(R.id.rel3);
		layout4 = view.findViewById(R.id.rel4);
		layout5 = view.findViewById(R.id.rel5);
		layout6 = view.findViewById(R.id.rel6);
		layout7 = view.findViewById(R.id.rel7);

		txt1 = view.findViewById(R.id.txt1);
		txt2 = view.findViewById(R.id.txt2);
		txt3 = view.findViewById(R.id.txt3);
		txt4 = view.findViewById(R.id.txt4);
		txt5 = view.findViewById(R.id.txt5);
		txt6 = view.findViewById(R.id.txt6);
		txt7 = view.findViewById(R.id.txt7);

        txt1.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt2.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt3.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt4.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt5.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt6.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txt7.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));

		layoutYes = view.findViewById(R.id.rel_yes);
		layoutNo = view.findViewById(R.id.rel_no);
		layoutNa = view.findViewById(R.id.rel_na);

		// Camera
		btnCamera = view.findViewById(R.id.btn_camera);
		btnMore = view.findViewById(R.id.btn_more);
		llCamera = view.findViewById(R.id.ll_btn_camera);
		llMore = view.findViewById(R.id.ll_btn_more);
        btnCamera.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        btnMore.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
		// scaleOut is the pulse used on the circle being moved to or edited. Its end callback is
		// what reopens the click gate after a tab tap.
		scaleOut = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out);
		scaleOut.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				isAnimationRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				isAnimationRunning = false;
			}
		});

		scaleIn = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
		scaleIn.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				isAnimationRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				isAnimationRunning = false;
			}
		});

		// Throws NullPointerException if no arguments were attached.
		Bundle bundle = getArguments();
		surveyId = bundle.getString("SurveyId");
		surveyName = bundle.getString("SurveyName");
		surveyAddress = bundle.getString("SurveyAddress");
		fromSurveyList = bundle.getBoolean("FROM_SURVEY_LIST");

		// Coming from the survey list, the first circle pulses and is drawn as active before any
		// answer exists.
		if (fromSurveyList)
		{
			layout1.startAnimation(scaleOut);
			layout1.setBackgroundResource(R.drawable.shape_circle);
		}

		// Concatenating with an empty string shows a missing argument as the text "null" instead
		// of throwing.
		txtSurveyId.setText("" + surveyId);
		txtSurveyName.setText("" + surveyName);
		txtSurveyAddress.setText("" + surveyAddress);
		surveyQuestions = new SurveyQuestions();
		databaseHandler = new DatabaseHandler(getActivity());

		// Return path, for example from the rejected-options dialog, where tab positions and the
		// question list are taken back from User.
		if (!fromSurveyList)
		{
			// Camera
			LocalBroadcastManager.getInstance(context).registerReceiver(cameraClosedReceiver,
					new IntentFilter("CameraActivityIsFinished"));
			// Stored there by the More handler and the No path of setAnswer just before they
			// replaced this fragment.
			currentPosition = User.getInstance().getTabCurrentPos();
			editedPosition = User.getInstance().getTabEditedPosition();
			list = User.getInstance().getList();

			pagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setEnabledSwipe(false);

			// Clears any gate left set from before this fragment was replaced.
			isAnimationRunning = false;
            
			// Done shows if the last question's answer equals Yes, NA or No, ignoring case. Any
			// other non-null text leaves isDoneVisible at its current value.
			if(User.getInstance().getList().get(6).getAnswer() != null){
				if(User.getInstance().getList().get(6).getAnswer().equalsIgnoreCase("Yes")){
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				} else if(User.getInstance().getList().get(6).getAnswer().equalsIgnoreCase("NA")){
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				} else if(User.getInstance().getList().get(6).getAnswer().equalsIgnoreCase("No")){
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				}
			} else {
				isDoneVisible = false;
				MainActivity activity = (MainActivity) getActivity();
				activity.getSupportActionBar().invalidateOptionsMenu();
			}

			// Revisiting an earlier question. Each circle up to editedPosition gets the selected
			// background, while all seven labels turn black, since the colour calls are outside
			// the ifs. Example: editedPosition 2 and currentPosition 4 select circles 1 to 3 and
			// leave circles 4 to 7 with their layout background.
			if (editedPosition != -1 && editedPosition < currentPosition)
			{
				pager.setCurrentItem(editedPosition);
				pagerAdapter.notifyDataSetChanged();
				Log.i("", "editedPosition------>>>> " + editedPosition);

				if (editedPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle_selected);
				txt1.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle_selected);
				txt2.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle_selected);
				txt3.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle_selected);
				txt4.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle_selected);
				txt5.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle_selected);
				txt6.setTextColor(context.getResources().getColor(android.R.color.black));
				if (editedPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle_selected);
				txt7.setTextColor(context.getResources().getColor(android.R.color.black));
				// Restyles the answer buttons for the edited question, then selectedAnswerState
				// pulses its circle and reloads its thumbnails.
				setButtonBackground(editedPosition);
				selectedAnswerState(editedPosition);
			}
			else
			{
				Log.i("", "@@@@@@@@");
				// Normal resume: circles up to currentPosition get the plain background, and every
				// label turns white.
				pager.setCurrentItem(currentPosition);
				pagerAdapter.notifyDataSetChanged();
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				setButtonBackground(currentPosition);
				// This sets editedPosition equal to currentPosition. From then on, every
				// "editedPosition < currentPosition" check is false and actions target
				// currentPosition.
				selectedAnswerState(currentPosition);
			}

		}
		else
		{
			// The adapter is created after the list is stored in User, because getCount and
			// getItem read the list from User.
			list = databaseHandler.getQuestionsList();
			User.getInstance().setList(list);

			pagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setEnabledSwipe(false);

			// Camera
			LocalBroadcastManager.getInstance(context).registerReceiver(cameraClosedReceiver,
					new IntentFilter("CameraActivityIsFinished"));
			// dialogCloseReceiver is registered only in this branch. onDestroy unregisters both
			// receivers whichever branch ran.
			LocalBroadcastManager.getInstance(context).registerReceiver(dialogCloseReceiver,
					new IntentFilter("DialogFinished"));
		}
	}

	/**
	 * Wires the pager, the camera and More buttons, the answer buttons, the seven tabs, and a
	 * one-time layout measurement that fixes the thumbnail size.
	 */
	private void setListeners()
	{
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{

				// Moving back to an earlier page never lowers currentPosition. Example: with
				// currentPosition 4, selecting page 1 leaves it at 4, so the thumbnails below are
				// reloaded for question 5, not for page 1.
				if (position > currentPosition)
					currentPosition = position;
				Log.i("", "************" + currentPosition);

				// Camera
				cameraPath = User.getInstance().getList().get(currentPosition).getComments().getImagePath();
				llPreviousImages.removeAllViews();
				// From Android 6.0 on, reading the images needs the runtime permission. If it is
				// missing, makeRequest asks for it and onRequestPermissionsResult draws the
				// thumbnails later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (makeRequest())
					{
						setThumnailImage();
					}
				}
				else
				{
					setThumnailImage();
				}

			}
		});

		// Opens ActivityCamera to capture a new image, not to preview one. The two static fields
		// on ActivityCamera are set before the intent is started.
		llCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ActivityCamera.class);
				ActivityCamera.isPreview = false;
				ActivityCamera.previewPosition = -1;
				// Images go to the revisited question when one is being edited; otherwise they go
				// to the furthest one.
				if (editedPosition != -1 && editedPosition < currentPosition)
				{
					intent.putExtra("position", editedPosition);
				}
				else
				{
					intent.putExtra("position", currentPosition);
				}
				startActivity(intent);
			}
		});

		// Opens the rejected-options dialog without answering No. The positions and imageSize are
		// first stored in User so that the recreated fragment can restore them in initializeId and
		// onCreateView.
		llMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.setDrawerLockedModeAndShowBackMode();

				RejectedOptionsDialogFragment fragment = new RejectedOptionsDialogFragment();
				if (editedPosition != -1 && editedPosition < currentPosition)
					fragment.setData(editedPosition);
				else
					fragment.setData(currentPosition);
				Log.i("", "DA  " + editedPosition + "DA  " + currentPosition);
				// Must happen before replaceFragment, because this fragment's view is torn down
				// when it is replaced.
				User.getInstance().setTabCurrentPos(currentPosition);
				User.getInstance().setTabEditedPosition(editedPosition);
				User.getInstance().setImageSize(imageSize);
				fragment.setClickedPosition(positionClicked);
				Bundle args = new Bundle();
				args.putString("SurveyId", surveyId);
				args.putString("SurveyName", surveyName);
				args.putString("SurveyAddress", surveyAddress);
				fragment.setArguments(args);
				Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragment,
						false);
			}
		});

		// The three answer buttons share one pattern: ignore the tap while the gate is set, close
		// the gate, then call setAnswer.
		layoutYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isAnimationRunning)
				{

				}
				else
				{
					// On the last question the gate is not closed, because setAnimation has no
					// next page to animate there. Example: with currentPosition 6, Yes records the
					// answer and shows Done, and the buttons stay tappable.
					if (currentPosition < 6)
					{
						isAnimationRunning = true;
					}
					Log.i("", "YES============> ");
					setAnswer("Yes");
				}
			}
		});
		layoutNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isAnimationRunning)
				{
				}
				else
				{
					if (currentPosition < 6)
					{
						isAnimationRunning = true;
					}
					Log.i("", "NO============> ");
					// A null answer selects the No path in setAnswer, which opens the
					// rejected-options dialog instead of writing an answer.
					setAnswer(null);
				}
			}
		});
		// NA follows the same gate rule; setAnswer clears the question's options just as it does
		// for Yes.
		layoutNa.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isAnimationRunning)
				{

				}
				else
				{
					if (currentPosition < 6)
					{
						isAnimationRunning = true;
					}
					Log.i("", "NA============> ");
					setAnswer("NA");
				}
			}
		});

		// A tab can be opened only if its question already has an answer or it is the furthest
		// question reached. Taps on later, unanswered tabs do nothing. The same rule repeats for
		// every tab with its own index.
		tab1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both branches run the same three calls: move the pager, restyle the answer
				// buttons, then mark the circle as edited and reload its thumbnails.
				if (User.getInstance().getList().get(0).getAnswer() != null)
				{
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(0);
						setButtonBackground(0);
						selectedAnswerState(0);
					}
				}
				else if(currentPosition == 0){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(0);
						setButtonBackground(0);
						selectedAnswerState(0);
					}
				}
			}
		});

		// Same rule as tab1, for question index 1.
		tab2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(1).getAnswer() != null)
				{
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(1);
						setButtonBackground(1);
						selectedAnswerState(1);
					}
				}
				else if(currentPosition == 1){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(1);
						setButtonBackground(1);
						selectedAnswerState(1);
					}
				}
			}
		});

		// Same rule as tab1, for question index 2.
		tab3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(2).getAnswer() != null)
				{
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(2);
						setButtonBackground(2);
						selectedAnswerState(2);
					}
				}
				else if(currentPosition == 2){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(2);
						setButtonBackground(2);
						selectedAnswerState(2);
					}
				}
			}
		});

		// Same rule as tab1, for question index 3.
		tab4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(3).getAnswer() != null)
				{
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(3);
						setButtonBackground(3);
						selectedAnswerState(3);
					}
				} else if(currentPosition == 3){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(3);
						setButtonBackground(3);
						selectedAnswerState(3);
					}
				}
			}
		});

		// Same rule as tab1, for question index 4.
		tab5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(4).getAnswer() != null)
				{
					if (isAnimationRunning) {

					} else
					{
						pager.setCurrentItem(4);
						setButtonBackground(4);
						selectedAnswerState(4);
					}
				} else if(currentPosition == 4){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(4);
						setButtonBackground(4);
						selectedAnswerState(4);
					}
				}
			}
		});

		// Same rule as tab1, for question index 5.
		tab6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(5).getAnswer() != null)
				{
					if (isAnimationRunning) {

					} else
					{
						pager.setCurrentItem(5);
						setButtonBackground(5);
						selectedAnswerState(5);
					}
				} else if(currentPosition == 5){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(5);
						setButtonBackground(5);
						selectedAnswerState(5);
					}
				}
			}
		});

		// Index 6 is the last question. Opening it with an answer also shows Done, through the
		// checks elsewhere.
		tab7.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (User.getInstance().getList().get(6).getAnswer() != null)
				{
					if (isAnimationRunning) {

					} else
					{
						pager.setCurrentItem(6);
						setButtonBackground(6);
						selectedAnswerState(6);
					}
				} else if(currentPosition == 6){
					if (isAnimationRunning)
					{

					}
					else
					{
						pager.setCurrentItem(6);
						setButtonBackground(6);
						selectedAnswerState(6);
					}
				}
			}
		});

		// Camera
		cardViewBottom.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// Removed at once, so the thumbnail size is measured only on the first
						// layout pass of the bottom card.
						cardViewBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						// A second one-time listener waits for the scroll view's own layout,
						// because its width is needed below.
						horizontalScrollView.getViewTreeObserver()
								.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
								{
									@Override
									public void onGlobalLayout()
									{
										horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

										// Derived from the card height, minus 50 dp, minus 6 dp
										// twice, minus 10 dp twice, minus 5 dp. Example: if dpToPx
										// returned twice the dp value, a 300 px card gives 300 -
										// 100 - 24 - 40 - 10 = 126 px.
										imageSize = cardViewBottom.getHeight() - Utility.dpToPx(50, context)
												- Utility.dpToPx(6, context) * 2 - Utility.dpToPx(10, context) * 2
												- Utility.dpToPx(5, context);
										// Integer count of full thumbnails across the strip after
										// 6 dp of padding on each side. Example: width 720 px
										// gives (720 - 24) / 126 = 5.
										int imageToBeFit = ((horizontalScrollView.getWidth()
												- (Utility.dpToPx(6, context) * 2)) / imageSize);

										// Makes room for the 2 dp left padding of each fitted
										// thumbnail. Example: 126 - 4 × 5 = 106 px.
										imageSize = imageSize - (frameLayoutPadding * imageToBeFit);
										// Stored so that later instances, and setThumnailImage
										// before measuring, can use it.
										User.getInstance().setImageSize(imageSize);

										// Same minimum-height formula as in onCreateView, now with
										// the measured size.
										horizontalScrollView.setMinimumHeight(imageSize
												+ horizontalScrollView.getPaddingTop() * 2
												+ Utility.dpToPx(5, context));
										horizontalScrollView.invalidate();

									}
								});

					}
				});

	}

	/**
	 * Writes the answer to the revisited question if there is one, otherwise to the furthest
	 * question. It then refreshes Done and either advances or opens the No flow.
	 */
	private void setAnswer(String answer)
	{

		// Only Yes and NA are written here. No is written later by cameraClosedReceiver.
		if (answer != null)
		{
			if (editedPosition != -1 && editedPosition < currentPosition)
			{
				User.getInstance().getList().get(editedPosition).setAnswer(answer);
			}
			else
			{
				User.getInstance().getList().get(currentPosition).setAnswer(answer);
			}
		}

        // Here any non-null answer on the last question shows Done, without checking which value
        // it is.
        if(User.getInstance().getList().get(6).getAnswer() != null){
			isDoneVisible = true;
			MainActivity activity = (MainActivity) getActivity();
			activity.getSupportActionBar().invalidateOptionsMenu();
		} else {
			isDoneVisible = false;
			MainActivity activity = (MainActivity) getActivity();
			activity.getSupportActionBar().invalidateOptionsMenu();
		}

		if (answer != null)
		{
			if (answer.equalsIgnoreCase("Yes"))
			{

				// Yes discards earlier No details. Every option is unselected, and the question
				// gets a fresh Comments that keeps the same options list, with 0, null and an
				// empty image-path list.
				if (editedPosition != -1 && editedPosition < currentPosition)
				{
					List<Options> optionsList = User.getInstance().getList()
							.get(editedPosition).getComments().getOptionsList();
					for (int i = 0; i < optionsList.size(); i++)
					{
						optionsList.get(i).setSelected(false);
					}
					User.getInstance().getList().get(editedPosition).setComments(
							new Comments(optionsList, 0, null, new ArrayList<String>()));
				}
				else
				{
					List<Options> optionsList = User.getInstance().getList()
							.get(currentPosition).getComments().getOptionsList();
					for (int i = 0; i < optionsList.size(); i++)
					{
						optionsList.get(i).setSelected(false);
					}
					User.getInstance().getList().get(currentPosition).setComments(
							new Comments(optionsList, 0, null, new ArrayList<String>()));
				}

				Log.i("", "ANSWER YES------> " + answer);
				// The bottom card holds the images and More buttons, which are shown only for a No
				// answer.
				cardViewBottom.setVisibility(View.INVISIBLE);
				btnYes.setTextColor(context.getResources().getColor(R.color.green));
				btnNo.setTextColor(
						context.getResources().getColor(R.color.secondary_color));
				btnNA.setTextColor(
						context.getResources().getColor(R.color.secondary_color));
				btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes_selected, 0, 0, 0);
				btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
				btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);

				// The 500 ms delay lets the selected Yes icon show before the screen moves on.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						// After a revisit, the display goes back to the furthest question instead
						// of advancing. Example: with editedPosition 1 and currentPosition 3, the
						// pager returns to page 3.
						if (editedPosition != -1 && editedPosition < currentPosition)
						{
							Log.i("", "YES======>   " + editedPosition + "Current =====>   " + currentPosition);
							setButtonBackground(currentPosition);
							selectedAnswerState(currentPosition);
						}
						else
						{
							Log.i("", "setAnimation YES======>" + editedPosition + "setAnimation Current"
									+ currentPosition);
							setAnimation();
						}
					}
				}, 500);

			}
			else if (answer.equalsIgnoreCase("NA"))
			{
				Log.i("", "ANSWER NA------> " + answer);

				// Same option reset as for Yes, applied to the NA answer.
				if (editedPosition != -1 && editedPosition < currentPosition)
				{
					List<Options> optionsList = User.getInstance().getList()
							.get(editedPosition).getComments().getOptionsList();
					for (int i = 0; i < optionsList.size(); i++)
					{
						optionsList.get(i).setSelected(false);
					}
					User.getInstance().getList().get(editedPosition).setComments(
							new Comments(optionsList, 0, null, new ArrayList<String>()));
				}
				else
				{
					List<Options> optionsList = User.getInstance().getList()
							.get(currentPosition).getComments().getOptionsList();
					for (int i = 0; i < optionsList.size(); i++)
					{
						optionsList.get(i).setSelected(false);
					}
					User.getInstance().getList().get(currentPosition).setComments(
							new Comments(optionsList, 0, null, new ArrayList<String>()));
				}

				cardViewBottom.setVisibility(View.INVISIBLE);
				btnYes.setTextColor(
						context.getResources().getColor(R.color.secondary_color));
				btnNo.setTextColor(
						context.getResources().getColor(R.color.secondary_color));

				btnNA.setTextColor(
						context.getResources().getColor(R.color.secondary_color));
				// Only the NA icon changes; its text colour stays the secondary colour, unlike
				// Yes, which turns green.
				btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
				btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
				btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na_selected, 0, 0, 0);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						if (editedPosition != -1 && editedPosition < currentPosition)
						{
							Log.i("", "NA======>   " + editedPosition + "Current =====>   " + currentPosition);
							setButtonBackground(currentPosition);
							selectedAnswerState(currentPosition);
						}
						else
						{
							Log.i("", "setAnimation NA======>" + editedPosition + "setAnimation Current"
									+ currentPosition);
							setAnimation();
						}
					}
				}, 500);

			}
		}
		else
		{
			// A No tap when No is already highlighted in primary_color, as set by
			// cameraClosedReceiver or setButtonBackground, only reopens the gate and does not open
			// the dialog again.
			if (btnNo.getCurrentTextColor() == context.getResources().getColor(R.color.primary_color))
			{
				isAnimationRunning = false;
			}
			else
			{
				// The same dialog hand-off as the More button, storing the tab positions in User
				// before this fragment is replaced.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.setDrawerLockedModeAndShowBackMode();

				RejectedOptionsDialogFragment fragment = new RejectedOptionsDialogFragment();
				Log.i("", "AD  " + editedPosition + "AD  " + currentPosition);
				if (editedPosition != -1 && editedPosition < currentPosition)
					fragment.setData(editedPosition);
				else
					fragment.setData(currentPosition);

				User.getInstance().setTabCurrentPos(currentPosition);
				User.getInstance().setTabEditedPosition(editedPosition);

				fragment.setClickedPosition(positionClicked);
				Bundle args = new Bundle();
				args.putString("SurveyId", surveyId);
				args.putString("SurveyName", surveyName);
				args.putString("SurveyAddress", surveyAddress);
				fragment.setArguments(args);
				Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragment,
						false);
			}
		}

	}

	/**
	 * Advances from currentPosition to the next page after a Yes, NA or completed No answer. It
	 * pulses the next circle, resets the earlier ones, and clears the revisit state.
	 */
	private void setAnimation()
	{
		// Dropping the revisit here makes later actions target the furthest question again.
		editedPosition = -1;
		Log.i("", "************* SET ANIMATION **************");
		// Each branch handles one value from 0 to 5. At 6 there is no next page, so only the
		// button reset and the delayed re-enable below run.
		if (currentPosition == 0)
		{
			// The page change reaches onPageSelected, which raises currentPosition to the new
			// page.
			pager.setCurrentItem(1);
			// Stops any earlier pulse first, so only the newly reached circle animates.
			clearAnimationForAllLayout();
			layout2.clearAnimation();
			layout2.startAnimation(scaleOut);
			layout2.setBackgroundResource(R.drawable.shape_circle);
			// Every label, except the one for the circle just reached, is set to white whatever
			// the condition gives.
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 2)
				layout3.setBackgroundResource(R.drawable.shape_circle);
			txt3.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 3)
				layout4.setBackgroundResource(R.drawable.shape_circle);
			txt4.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 4)
				layout5.setBackgroundResource(R.drawable.shape_circle);
			txt5.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 5)
				layout6.setBackgroundResource(R.drawable.shape_circle);
			txt6.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 6)
				layout7.setBackgroundResource(R.drawable.shape_circle);
			txt7.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		else if (currentPosition == 1)
		{
			pager.setCurrentItem(2);
			clearAnimationForAllLayout();
			layout3.clearAnimation();
			layout3.startAnimation(scaleOut);
			layout3.setBackgroundResource(R.drawable.shape_circle);
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 1)
				layout2.setBackgroundResource(R.drawable.shape_circle);
			txt2.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 3)
				layout4.setBackgroundResource(R.drawable.shape_circle);
			txt4.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 4)
				layout5.setBackgroundResource(R.drawable.shape_circle);
			txt5.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 5)
				layout6.setBackgroundResource(R.drawable.shape_circle);
			txt6.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 6)
				layout7.setBackgroundResource(R.drawable.shape_circle);
			txt7.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		else if (currentPosition == 2)
		{
			pager.setCurrentItem(3);
			clearAnimationForAllLayout();
			layout4.clearAnimation();
			layout4.startAnimation(scaleOut);
			layout4.setBackgroundResource(R.drawable.shape_circle);
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 1)
				layout2.setBackgroundResource(R.drawable.shape_circle);
			txt2.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 2)
				layout3.setBackgroundResource(R.drawable.shape_circle);
			txt3.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 4)
				layout5.setBackgroundResource(R.drawable.shape_circle);
			txt5.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 5)
				layout6.setBackgroundResource(R.drawable.shape_circle);
			txt6.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 6)
				layout7.setBackgroundResource(R.drawable.shape_circle);
			txt7.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		else if (currentPosition == 3)
		{
			pager.setCurrentItem(4);
			clearAnimationForAllLayout();
			layout5.clearAnimation();
			layout5.startAnimation(scaleOut);
			layout5.setBackgroundResource(R.drawable.shape_circle);
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 1)
				layout2.setBackgroundResource(R.drawable.shape_circle);
			txt2.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 2)
				layout3.setBackgroundResource(R.drawable.shape_circle);
			txt3.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 3)
				layout4.setBackgroundResource(R.drawable.shape_circle);
			txt4.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 5)
				layout6.setBackgroundResource(R.drawable.shape_circle);
			txt6.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 6)
				layout7.setBackgroundResource(R.drawable.shape_circle);
			txt7.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		else if (currentPosition == 4)
		{
			pager.setCurrentItem(5);
			clearAnimationForAllLayout();
			layout6.clearAnimation();
			layout6.startAnimation(scaleOut);
			layout6.setBackgroundResource(R.drawable.shape_circle);
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 1)
				layout2.setBackgroundResource(R.drawable.shape_circle);
			txt2.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 2)
				layout3.setBackgroundResource(R.drawable.shape_circle);
			txt3.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 3)
				layout4.setBackgroundResource(R.drawable.shape_circle);
			txt4.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 4)
				layout5.setBackgroundResource(R.drawable.shape_circle);
			txt5.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 6)
				layout7.setBackgroundResource(R.drawable.shape_circle);
			txt7.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		else if (currentPosition == 5)
		{
			pager.setCurrentItem(6);
			clearAnimationForAllLayout();
			layout7.clearAnimation();
			layout7.startAnimation(scaleOut);
			layout7.setBackgroundResource(R.drawable.shape_circle);
			if (currentPosition >= 0)
				layout1.setBackgroundResource(R.drawable.shape_circle);
			txt1.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 1)
				layout2.setBackgroundResource(R.drawable.shape_circle);
			txt2.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 2)
				layout3.setBackgroundResource(R.drawable.shape_circle);
			txt3.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 3)
				layout4.setBackgroundResource(R.drawable.shape_circle);
			txt4.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 4)
				layout5.setBackgroundResource(R.drawable.shape_circle);
			txt5.setTextColor(context.getResources().getColor(android.R.color.white));
			if (currentPosition >= 5)
				layout6.setBackgroundResource(R.drawable.shape_circle);
			txt6.setTextColor(context.getResources().getColor(android.R.color.white));
		}

		// Neutral buttons are shown only when the question now in focus has no answer yet.
		if (User.getInstance().getList().get(currentPosition).getAnswer() == null)
		{
			btnYes.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnNo.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
			btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
			btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);
		}
		// Clicks on the camera and More buttons come back 2.5 s later. This undoes the disable
		// done in cameraClosedReceiver.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				llCamera.setClickable(true);
				llMore.setClickable(true);
			}
		}, 2500);
	}

	/**
	 * Following method will be called whenever a position will be selected
	 * present on the tab
	 * 
	 * @param tabPosition the index of the selected tab
	 */
	private void selectedAnswerState(int tabPosition)
	{
		Log.i("", "***************** selected Answer State *******************");

		// Set even when tabPosition equals currentPosition; in that case later "editedPosition <
		// currentPosition" checks are false and act on the current question.
		editedPosition = tabPosition;

		Log.i("",
				"!!!!!!!!!" + tabPosition + "LIST " + User.getInstance().getList().get(editedPosition).getComments());

		// Questions with null comments keep whatever thumbnails the strip already shows.
		if (User.getInstance().getList().get(editedPosition).getComments() != null)
		{
			// Camera
			cameraPath = User.getInstance().getList().get(editedPosition).getComments().getImagePath();
			llPreviousImages.removeAllViews();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (makeRequest())
				{
					setThumnailImage();
				}
			}
			else
			{
				setThumnailImage();
			}
		}

		// Runs after the thumbnails, so the circle pulse starts with the strip already rebuilt.
		setEditedCircle();

		// Same 2.5 s re-enable of the camera and More buttons as in setAnimation.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				llCamera.setClickable(true);
				llMore.setClickable(true);
			}
		}, 2500);
	}

	/**
	 * Stops the pulse on all seven circles, so that a newly started one is the only animation
	 * running.
	 */
	private void clearAnimationForAllLayout()
	{
		layout1.clearAnimation();
		layout2.clearAnimation();
		layout3.clearAnimation();
		layout4.clearAnimation();
		layout5.clearAnimation();
		layout6.clearAnimation();
		layout7.clearAnimation();
	}

	/**
	 * Marks the circle of editedPosition as the one being edited and resets the others. A black
	 * label means that circle is already marked, so tapping it again does not restart the pulse.
	 */
	private void setEditedCircle()
	{
		// Only pages up to the furthest reached can be marked; anything beyond does nothing.
		if (editedPosition <= currentPosition)
		{
			switch (editedPosition)
			{
			case 0:
				pager.setCurrentItem(0);
				// The label colour here is what stops a repeated tap on an already-edited circle
				// from pulsing again.
				if (txt1.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					Log.i("", "1111111111111111111");
					clearAnimationForAllLayout();
					// For an earlier question, the pulse starts and its end callback reopens the
					// gate. For the current question nothing pulses, so the gate is reopened
					// directly.
					if (editedPosition != currentPosition)
					{
						layout1.startAnimation(scaleOut);
						layout1.setBackgroundResource(R.drawable.shape_circle_selected);
						txt1.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				// The other circles up to currentPosition go back to the plain background, and
				// their labels turn white. Example: with currentPosition 4 and case 1, circles 1,
				// 3, 4 and 5 are reset.
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 1:
				pager.setCurrentItem(1);
				if (txt2.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					Log.i("", "2222222222");
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout2.startAnimation(scaleOut);
						layout2.setBackgroundResource(R.drawable.shape_circle_selected);
						txt2.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 2:
				pager.setCurrentItem(2);
				if (txt3.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout3.startAnimation(scaleOut);
						layout3.setBackgroundResource(R.drawable.shape_circle_selected);
						txt3.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 3:
				pager.setCurrentItem(3);
				if (txt4.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout4.startAnimation(scaleOut);
						layout4.setBackgroundResource(R.drawable.shape_circle_selected);
						txt4.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 4:
				pager.setCurrentItem(4);
				if (txt5.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout5.startAnimation(scaleOut);
						layout5.setBackgroundResource(R.drawable.shape_circle_selected);
						txt5.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 5:
				pager.setCurrentItem(5);
				if (txt6.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout6.startAnimation(scaleOut);
						layout6.setBackgroundResource(R.drawable.shape_circle_selected);
						txt6.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 6)
					layout7.setBackgroundResource(R.drawable.shape_circle);
				txt7.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			case 6:
				pager.setCurrentItem(6);
				if (txt7.getCurrentTextColor() != context.getResources().getColor(android.R.color.black))
				{
					clearAnimationForAllLayout();
					if (editedPosition != currentPosition)
					{
						layout7.startAnimation(scaleOut);
						layout7.setBackgroundResource(R.drawable.shape_circle_selected);
						txt7.setTextColor(context.getResources().getColor(android.R.color.black));
					}
					else
					{
						isAnimationRunning = false;
					}
				}
				else
				{
					isAnimationRunning = false;
				}
				if (currentPosition >= 0)
					layout1.setBackgroundResource(R.drawable.shape_circle);
				txt1.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 1)
					layout2.setBackgroundResource(R.drawable.shape_circle);
				txt2.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 2)
					layout3.setBackgroundResource(R.drawable.shape_circle);
				txt3.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 3)
					layout4.setBackgroundResource(R.drawable.shape_circle);
				txt4.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 4)
					layout5.setBackgroundResource(R.drawable.shape_circle);
				txt5.setTextColor(context.getResources().getColor(android.R.color.white));
				if (currentPosition >= 5)
					layout6.setBackgroundResource(R.drawable.shape_circle);
				txt6.setTextColor(context.getResources().getColor(android.R.color.white));
				break;
			// An editedPosition of -1 reaches here and changes nothing.
			default:
				break;
			}
		}
	}

	/**
	 * context was captured in onCreateView. Both receivers are unregistered here even though the
	 * second is registered only in list mode.
	 */
	@Override
	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(cameraClosedReceiver);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(dialogCloseReceiver);
		super.onDestroy();
	}

	/**
	 * Received after the rejected-options dialog finishes. It reopens the click gate and
	 * recomputes whether Done is shown.
	 */
	private BroadcastReceiver dialogCloseReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			isAnimationRunning = false;

			// DONE BUTTON
			if(User.getInstance().getList().get(6).getAnswer() != null){
				// All three branches set the same value, so Done is shown whenever the last
				// question has any answer.
				if(User.getInstance().getList().get(6).getAnswer().equalsIgnoreCase("Yes")){
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				} else if(User.getInstance().getList().get(6).getAnswer().equalsIgnoreCase("NA")){
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				} else {
					isDoneVisible = true;
					MainActivity activity = (MainActivity) getActivity();
					activity.getSupportActionBar().invalidateOptionsMenu();
				}
			} else {
				isDoneVisible = false;
				MainActivity activity = (MainActivity) getActivity();
				activity.getSupportActionBar().invalidateOptionsMenu();
			}

		}
	};

	/**
	 * Runs when the camera activity reports that it finished. It records No for the target
	 * question, shows the bottom card with its images, and then, after delays, moves back to the
	 * furthest question or advances.
	 */
	private BroadcastReceiver cameraClosedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			MainActivity mainActivity = (MainActivity) getActivity();
			// bringInDrawer is called on the host before the buttons and answer are updated.
			mainActivity.bringInDrawer();

			// Disabled until setAnimation or selectedAnswerState re-enables them 2.5 s after they
			// run.
			llCamera.setClickable(false);
			llMore.setClickable(false);
			cardViewBottom.setVisibility(View.VISIBLE);
			btnYes.setTextColor(context.getResources().getColor(R.color.secondary_color));
			// Highlighting No in primary_color is the state that setAnswer reads to ignore a
			// second No tap.
			btnNo.setTextColor(context.getResources().getColor(R.color.primary_color));
			btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
			btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no_selected, 0, 0, 0);
			btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);

			// The No answer goes to the revisited question if any, otherwise to the furthest one,
			// matching the target of the camera intent.
			if (editedPosition != -1 && editedPosition < currentPosition)
			{
				User.getInstance().getList().get(editedPosition).setAnswer("No");
			}
			else
			{
				User.getInstance().getList().get(currentPosition).setAnswer("No");
			}

			// DONE BUTTON
			if(User.getInstance().getList().get(6).getAnswer() != null){
				isDoneVisible = true;
				MainActivity activity = (MainActivity) getActivity();
				activity.getSupportActionBar().invalidateOptionsMenu();
			} else {
				isDoneVisible = false;
				MainActivity activity = (MainActivity) getActivity();
				activity.getSupportActionBar().invalidateOptionsMenu();
			}

			// Reloads the strip from the same question that just received the No answer, so a
			// newly captured image appears.
			if (editedPosition != -1 && editedPosition < currentPosition)
			{
				cameraPath = User.getInstance().getList().get(editedPosition).getComments().getImagePath();
				llPreviousImages.removeAllViews();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (makeRequest())
					{
						setThumnailImage();
					}
				}
				else
				{
					setThumnailImage();
				}
			}
			else
			{
				cameraPath = User.getInstance().getList().get(currentPosition).getComments().getImagePath();
				llPreviousImages.removeAllViews();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (makeRequest())
					{
						setThumnailImage();
					}
				}
				else
				{
					setThumnailImage();
				}
			}
			Log.i("", "EDITED POS====> " + editedPosition + " CURRENCT POS==> " + currentPosition);
			// Timeline: after 1.5 s a revisit re-marks the edited question, and 2.5 s later it
			// returns to the furthest question. Otherwise setAnimation runs after a further 2.5 s,
			// about 4 s in total.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (editedPosition != -1 && editedPosition < currentPosition)
					{
						Log.i("", "NO======>   " + editedPosition + "Current =====>   " + currentPosition);
						setButtonBackground(editedPosition);
						selectedAnswerState(editedPosition);
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								// On the last question the card stays visible, because there is no
								// next page to move to.
								if (currentPosition < 6)
								{
									cardViewBottom.setVisibility(View.INVISIBLE);
								}
								// Returns to the furthest question. selectedAnswerState then makes
								// editedPosition equal currentPosition, so the revisit ends.
								pager.setCurrentItem(currentPosition);
								setButtonBackground(currentPosition);
								selectedAnswerState(currentPosition);
							}

						}, 2500);
					}
					else
					{
						Log.i("", "setAnimation NO======>" + editedPosition + "setAnimation Current" + currentPosition);
						// Without a revisit, the screen waits before advancing so that the images
						// in the card stay visible for a while.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								if (currentPosition < 6)
								{
									cardViewBottom.setVisibility(View.INVISIBLE);
								}
								setAnimation();
							}
						}, 2500);
					}
				}
			}, 1500);

		}
	};

	/**
	 * Moves the pager to the given page and restyles the three answer buttons and the bottom card
	 * from that question's stored answer.
	 */
	private void setButtonBackground(int tabPosition)
	{

		Log.i("", "tabPosition " + tabPosition);
		// The pager moves before the answer is read, so this method also serves as the page switch
		// for the tab handlers.
		pager.setCurrentItem(tabPosition);
		// Yes turns the Yes text green. No uses primary_color and shows the card. NA changes only
		// the NA icon. Any other stored text leaves the buttons as they were.
		if (User.getInstance().getList().get(tabPosition).getAnswer() != null)
		{
			if (User.getInstance().getList().get(tabPosition).getAnswer().equalsIgnoreCase("Yes"))
			{
				Log.i("", "Yes");
				btnYes.setTextColor(context.getResources().getColor(R.color.green));
				btnNo.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes_selected, 0, 0, 0);
				btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
				btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);
				cardViewBottom.setVisibility(View.INVISIBLE);
			}
			else if (User.getInstance().getList().get(tabPosition).getAnswer().equalsIgnoreCase("No"))
			{
				Log.i("", "No");
				btnYes.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnNo.setTextColor(context.getResources().getColor(R.color.primary_color));
				btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
				btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no_selected, 0, 0, 0);
				btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);
				cardViewBottom.setVisibility(View.VISIBLE);
			}
			else if (User.getInstance().getList().get(tabPosition).getAnswer().equalsIgnoreCase("NA"))
			{
				Log.i("", "NA");
				btnYes.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnNo.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
				btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
				btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
				btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na_selected, 0, 0, 0);
				cardViewBottom.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			// An unanswered question shows all three buttons unselected and hides the card.
			cardViewBottom.setVisibility(View.INVISIBLE);
			btnYes.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnNo.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnNA.setTextColor(context.getResources().getColor(R.color.secondary_color));
			btnYes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yes, 0, 0, 0);
			btnNo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.no, 0, 0, 0);
			btnNA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.na, 0, 0, 0);
		}
	}

	/**
	 * Builds one page per question from the list in User, and reports every page as changed so
	 * that notifyDataSetChanged rebuilds them.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
		public ScreenSlidePagerAdapter(android.support.v4.app.FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{

			// Every call builds a new page from the whole list and its index, and also records the
			// last instance built in fragmentQuestionsPager.
			fragmentQuestionsPager = new FragmentQuestionsPager();
			return FragmentQuestionsPager.create(position, User.getInstance().getList());
		}

		@Override
		public int getCount()
		{
			// Read from User on each call, so setting a new list and then calling
			// notifyDataSetChanged updates the page count.
			return User.getInstance().getList().size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Page removal goes to the base class only after getItem has built at least one page.
			if (fragmentQuestionsPager != null)
			{
				super.destroyItem(container, position, object);
			}
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes it possible to reload the PagerAdapter
			return POSITION_NONE;
		}
	}

	/**
	 * Image
	 */

	private void setThumnailImage()
	{
		// Rebuilds the strip for the paths in cameraPath. Each view id is the path's index plus 1,
		// and the cancel and preview handlers map ids back to indexes. An empty list hides the
		// strip.
		if (cameraPath.size() > 0)
		{

			// The same fallback used in onCreateView, in case the layout listener has not measured
			// a size yet.
			if (imageSize < 1)
				imageSize = User.getInstance().getImageSize();
			horizontalScrollView.setMinimumHeight(
					imageSize + horizontalScrollView.getPaddingTop() * 2 + Utility.dpToPx(5, context));

			horizontalScrollView.invalidate();
			horizontalScrollView.setVisibility(View.VISIBLE);
			// One FrameLayout is inflated per path, and the views are added in path order, so a
			// child's index and its id minus 1 match cameraPath.
			for (int i = 0; i < cameraPath.size(); i++)
			{
				FrameLayout thumbnailLayout = (FrameLayout) LayoutInflater.from(context)
						.inflate(R.layout.view_thumbnail, null);
				ImageView imgThumnailImage = thumbnailLayout.findViewById(R.id.img_thumbnail);
				ImageView imgThumnailCancel = thumbnailLayout.findViewById(R.id.img_thumbnail_cancel);

				// Ids start at 1. The handlers subtract 1 to get the cameraPath index.
				thumbnailLayout.setId(i + 1);

				File imgFile = new File(cameraPath.get(i));
				// A missing file keeps the layout's own image in the thumbnail.
				if (imgFile.exists())
				{
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					// decodeFile returns null for unreadable or corrupt files
					if (myBitmap != null)
						imgThumnailImage
								.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, imageSize, imageSize, true));
				}
				// Only thumbnails after the first get the 2 dp left gap, which matches the padding
				// the size calculation allows for.
				if (i > 0)
					thumbnailLayout.setPadding(frameLayoutPadding, 0, 0, 0);

				imgThumnailCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// At least one image must stay, so removing the last one shows a toast and
						// changes nothing.
						if (cameraPath.size() > 1)
						{

							FrameLayout parent = (FrameLayout) v.getParent();
							int id = parent.getId();
							id = id - 1;

							// Later siblings get ids one lower so that ids stay consecutive.
							// Example: with ids 1, 2 and 3, cancelling id 2 removes index 1, and
							// the third view becomes id 2.
							for (int i = id + 1; i < llPreviousImages.getChildCount(); i++)
							{
								llPreviousImages.getChildAt(i).setId(llPreviousImages.getChildAt(i).getId() - 1);
							}

							// This removes the entry from the list object that the question's
							// Comments returned when the strip was built.
							cameraPath.remove(id);

							llPreviousImages.removeView(parent);

							// Hides the strip if no child views remain after the removal.
							if (llPreviousImages.getChildCount() == 0)
							{
								horizontalScrollView.setVisibility(View.INVISIBLE);
							}

						}
						else
						{
							Utility.showToast(context, "Atleast 1 image is compulsory");
						}
					}
				});

				imgThumnailImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The id minus 1 gives the index of the tapped image, which is passed to
						// ActivityCamera as previewPosition.
						FrameLayout parent = (FrameLayout) v.getParent();
						int id = parent.getId();
						id = id - 1;

						Intent intent = new Intent(getActivity(), ActivityCamera.class);
						// Preview mode, unlike the camera button, which sets isPreview false and
						// previewPosition -1.
						ActivityCamera.isPreview = true;
						ActivityCamera.previewPosition = id;
						if (editedPosition != -1 && editedPosition < currentPosition)
						{
							intent.putExtra("position", editedPosition);
						}
						else
						{
							intent.putExtra("position", currentPosition);
						}
						startActivity(intent);

					}
				});

				// Added to the strip in the same order as cameraPath, which keeps indexes matching
				// the ids.
				llPreviousImages.addView(thumbnailLayout);

			}
		}
		else
		{
			// With no images for this question, the strip is hidden but still takes up its space.
			horizontalScrollView.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it asks for the
	 * permission and returns false, and drawing then waits for onRequestPermissionsResult.
	 */
	protected boolean makeRequest()
	{
		boolean flag = true;
		// A missing permission triggers the system dialog at once, with no rationale shown.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			flag = false;
			requestPermissions(
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE);
		}
		else
		{
			// This branch is reached only when the first check found the permission granted, so
			// flag stays true.
			if (ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			{
			}
			else
			{
				flag = false;
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE))
				{
					if (ContextCompat.checkSelfPermission(context,
							Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						requestPermissions(
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								REQUEST_READ_STORAGE);
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Completes the deferred drawing started by makeRequest.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
		case REQUEST_READ_STORAGE:
			// An empty result array, as for a cancelled request, draws nothing.
			if (grantResults.length > 0)
			{
				for (int i = 0; i < grantResults.length; i++)
				{
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
					{
					}
					// setThumnailImage runs once, on the last result, whether or not the
					// permission was granted.
					if (i == (grantResults.length - 1))
					{
						setThumnailImage();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the menu each time invalidateOptionsMenu is called after isDoneVisible changes.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items that other fragments or the host added, leaving only this screen's menu.
		menu.clear();
		inflater.inflate(R.menu.menu_questions, menu);

		MenuItem done = menu.findItem(R.id.done);
		// Hidden until the last question is answered, according to the flag.
		done.setVisible(isDoneVisible);
	}

	/**
	 * Done marks the survey audit as complete and returns to the survey list. Other items go to
	 * the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;

		if (item.getItemId() == R.id.done)
		{
			// Loads the stored audit for this survey id, fills it in, and writes it back with the
			// same id.
			SurveyAudit surveyAudit = databaseHandler.getSurveyAuditBySurveyId(surveyId);
			surveyAudit.setAuditDate(Utility.getDate());
			surveyAudit.setAuditTime(Utility.getTime());
			surveyAudit.setSurveyQuestionsList(list);
			// Stores the whole question list with its answers and comments, and status 1.
			surveyAudit.setStatus(1);

			// The audit is updated before the toast and the screen change, so the survey list
			// shows the new status.
			databaseHandler.updateSurveyAuditBySurveyId(surveyAudit);
			Log.i("", "SURVEY ------------->>>>>> " + databaseHandler.getSurveyAuditBySurveyId(surveyId));

            Toast toast = Toast.makeText(getActivity(), "Survey Uploaded Successfully", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

			// Passes positionClicked back so the list opens on the same survey type.
			FragmentSurveyList fragment = new FragmentSurveyList();
			fragment.setClickedPosition(positionClicked);
			Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragment,
					false);
		}
		else
		{
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * Public so the host can route a back action here. It returns to the survey list without
	 * saving.
	 */
	public void onBack()
	{
		FragmentSurveyList fragment = new FragmentSurveyList();
		fragment.setClickedPosition(positionClicked);
		Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragment, false);
	}
}

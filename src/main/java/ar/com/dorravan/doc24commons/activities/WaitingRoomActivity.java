/*
 * Runs the waiting room for a consultation held in the static CONSULTATION field, from the queue
 * until the user enters a call, cancels, or the consultation ends. onPostCreate either starts a
 * one-second Timer whose task asks for access every fifth tick while atentionId is 0, or asks once
 * when an attention id already exists. A non-empty access result fills ATENTION and switches the
 * screen to the ready state, waking the screen and posting a notification. In parallel, a content
 * request picks between a web-view pager and rotating banners. Entering checks camera and
 * microphone permissions, waits three seconds, reads the consultation state and, on success, hands
 * CONSULTATION and ATENTION to CallTestActivity. Each controller request reports through a small
 * callback class that sends errors and results to paired methods.
 */
package ar.com.dorravan.doc24commons.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.adapters.BannerWebViewAdapter;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSNonSwipeableViewPager;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.fragments.AttachFileDialogFragment;
import ar.com.dorravan.doc24commons.fragments.CancelConsultationDialogFragment;
import ar.com.dorravan.doc24commons.fragments.WaitingRoomInfoBannerFragment;
import ar.com.dorravan.doc24commons.fragments.WaitingTimeFragment;
import ar.com.dorravan.doc24commons.fragments.WebViewFragment;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.model.Content;
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.DotView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingRoomActivity extends AuthActivity {

  /**
   * Request code passed to requestPermissions from openTest; onRequestPermissionsResult acts only
   * on results that carry this code.
   */
  private static final int REQUEST_PERMISSIONS = 1;
  /**
   * Shared across activities and required by almost every method here. onCreate leaves at once
   * when it is null, and onDestroy sets it back to null, so a later activity must get its own
   * reference before this one is destroyed.
   */
  public static Consultation CONSULTATION = null;
  /**
   * Filled from the first element of a consultation access result and handed on to
   * CallTestActivity or VideoPollActivity together with CONSULTATION.
   */
  public static Atention ATENTION = null;
  /**
   * Static, so it outlives one instance. It turns false when the consultation shows at least one
   * retry or when the user accepts the expired dialog, and onDestroy sets it back to true. While
   * false, onPostCreate shows no waiting-time dialog.
   */
  private static boolean FIRST_CALL = true;
  /**
   * Set when a call notification is posted with the app in the background, or when onCreate sends
   * the user to the landing screen. onResume cancels the notification while it is set, onPause
   * clears it, and setRoomToReadyCallState clears it instead of notifying again.
   */
  public static boolean ALREADY_CALL = false;
  /**
   * openTest requires both of these before it asks for the consultation state.
   */
  private final String[] basicVCPermissions = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
  @BindDrawable(R.drawable.ic_rotating_point)
  Drawable icRotatingPoint;
  @BindView(R.id.ivTimer) ImageView ivTimer;
  @BindView(R.id.layout) ConstraintLayout layout;
  @BindView(R.id.tvTitle) PSTextView tvTitle;
  @BindView(R.id.viewDivider) View viewDivider;
  @BindView(R.id.layoutRoomWebView) LinearLayout layoutRoomWebView;
  @BindView(R.id.layoutRoomInfo) LinearLayout layoutRoomInfo;
  @BindView(R.id.professionalName) PSTextView professionalName;
  @BindView(R.id.bannerPager) PSNonSwipeableViewPager bannerPager;
  @BindView(R.id.bttCancelRoom) PSTextView bttCancelRoom;
  @BindView(R.id.bttEnterRoom) PSButtonMain bttEnterRoom;
  @BindView(R.id.bttAttachFile) FloatingActionButton bttAttachFile;
  @BindView(R.id.action_relative_layout) RelativeLayout actionRelativeLayout;
  @BindView(R.id.layoutLeaveRoom) LinearLayout layoutLeaveRoom;
  @BindView(R.id.toolbar_logo) public ImageView imgToolbar;
  /**
   * Seconds since startTimer, increased once per WaitTimer tick on the UI thread. The cancel
   * requests send it as waitingTime.
   */
  private int elapsedSeconds = 0;
  /**
   * Snapshot of elapsedSeconds taken when access arrives. EnterCountDown adds one per tick, and
   * openTest writes it into CONSULTATION.waitingTime.
   */
  private int accessSeconds = 0;
  /**
   * While true, exitError does nothing and cancelError shows no second no-connection dialog. The
   * permissions modal clears it from its button, so a flag set by cancelError or exitError stays
   * set for the rest of the activity.
   */
  private boolean dialogShown = false;
  private Dialog preloader;
  private Handler hndPager;
  private Runnable pagerRunnable;
  /**
   * Page count for BannerAdapter and the wrap-around in the banner runnable. getItem has cases
   * only for positions 0 to 4, so a value above 5 needs matching cases there.
   */
  public int NUM_ITEMS = 5;
  /**
   * Shared by the permissions modal and showNoConnectionDialog. showNoConnectionDialog builds a
   * dialog only while this is null, so a permissions modal still showing blocks the no-connection
   * dialog until its button sets this back to null.
   */
  private AlertDialog.Builder builder;
  /**
   * The permissions modal currently shown; showSettingsPermissionsModal dismisses it before
   * building a new one.
   */
  private AlertDialog dialog;
  private WaitingTimeFragment waitingTimeFragment;
  private Timer timer;
  private EnterCountDown enterCountdown;
  private OnConsultationCanceled consultationCanceled;
  private OnConsultationAccess onConsultationAccess;
  private OnExpireCallback onExpireCallback;
  private OnEnterCallback onEnterCallback;
  private BannerWebViewAdapter adapter;
  private OnWaitingRoomContentCallBack onWaitingRoomContentCallBack;
  /**
   * Page list from a content response whose state is 1. It is handed to BannerWebViewAdapter when
   * that adapter is first built.
   */
  private List<String> contents;
  private ViewPager2 viewPager;
  private LinearLayout dotsContainer;
  /**
   * Set to true by each content load so that the first page selection after it draws the dots
   * after a short delay, not at once.
   */
  private boolean isFirstPointsConfiguration;
  /**
   * Kept so a later web-view setup can unregister the earlier listener before adding its own.
   */
  private ViewPager2.OnPageChangeCallback pageChangeCallback;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_waiting_room);

    // Without a consultation nothing below can run, so the user goes back to the landing activity
    // in a fresh task. ACTIVE_CONSULTATION is true unless this screen was opened with
    // ACTIVE_CONSULTATION_FROM_MAIN, and in that case a toast reports the failure. The return
    // keeps the lines below from reading the null CONSULTATION.
    if (CONSULTATION == null) {
      Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      if (!getIntent().hasExtra("ACTIVE_CONSULTATION_FROM_MAIN")) {
        intent.putExtra("ACTIVE_CONSULTATION", true);
        ALREADY_CALL = true;
      } else {
        intent.putExtra("ACTIVE_CONSULTATION", false);
        Utils.Toast(this, R.string.error_getting_consultation_virtual_id);
      }
      startActivity(intent);
      finish();
      return;
    }

    // Example: retries 1 sets FIRST_CALL to false, so onPostCreate skips the waiting-time dialog.
    // With retries 0 the static keeps whatever value it already had.
    if (CONSULTATION.retries >= 1) FIRST_CALL = false;

    // Built once and reused for every request of the same kind, including the repeated access
    // polls.
    consultationCanceled = new OnConsultationCanceled();
    onConsultationAccess = new OnConsultationAccess();
    onExpireCallback = new OnExpireCallback();
    onEnterCallback = new OnEnterCallback();

    // onDestroy calls destroyLock at the other end of the lifecycle.
    keepScreenAwake();
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // SRC_IN keeps the drawable's shape and paints its pixels in colorPrimaryDark.
    icRotatingPoint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(WaitingRoomActivity.this, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN));
    ivTimer.setImageDrawable(icRotatingPoint);

    // An atentionId of 0 means no access result has been taken yet, so polling starts. A non-zero
    // id, kept from earlier, gets one direct access check instead.
    if (CONSULTATION.atentionId == 0) {
      startTimer();
    } else {
      checkConsultationAccess();
    }

    // Runs in both cases; its callback chooses the web-view or the banner layout.
    resolveRoomViewContent();

    if (imgToolbar != null) {
      if (AppColors.INSTANCE.isCustomColors()) {
        Picasso.with(this).load(AppColors.INSTANCE.getAppLogoWhite()).into(imgToolbar);
      } else {
        imgToolbar.setImageResource(CommonApp.getIconNavBar());
      }
    }

    // Only while FIRST_CALL holds. Example: position "0" with estimated time "12" shows the dialog
    // with "0". Position "3" with "12" falls to the second branch and shows "12". A null position
    // with a null estimate shows nothing.
    if (CONSULTATION.consultationPosition != null && CONSULTATION.consultationPosition.equals("0") && FIRST_CALL) {
      setEstimatedWaitingTime(CONSULTATION.consultationPosition, CONSULTATION.estimatedWaitingTimeInfo);
    } else if (CONSULTATION.estimatedWaitingTime != null && FIRST_CALL) {
      setEstimatedWaitingTime(CONSULTATION.estimatedWaitingTime, CONSULTATION.estimatedWaitingTimeInfo);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // The user is looking at the room, so a call notification posted from the background is
    // removed.
    if (ALREADY_CALL) {
      Utils.cancelNotification(this);
    }
    // setRoomToReadyCallState reads the current activity to choose the class the notification
    // opens.
    CommonApp.setCurrentActivity(this);
    CommonApp.sendScreenToAnalytics(this.getApplication(),"Waiting Room");
    requestNotificationPermission();
    layout.invalidate();
    layout.requestLayout();
    setCallInProgressOrFinished(false);
  }

  @Override protected void onPause() {
    super.onPause();
    // Clearing it lets setRoomToReadyCallState notify again if the call becomes ready while the
    // user is away.
    ALREADY_CALL = false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }

    // Clearing the statics sends any later instance straight to the landing screen unless
    // CONSULTATION is set again, and restores FIRST_CALL for the next consultation.
    CONSULTATION = null;
    FIRST_CALL = true;

    // Without cancel the Timer thread would keep posting ticks to a destroyed activity.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (enterCountdown != null) {
      enterCountdown.cancel();
      enterCountdown = null;
    }
    // The banners' turn and the timer icon's spin (both set up with the banners) re-post
    // themselves until stopped here.
    if (hndPager != null) {
      hndPager.removeCallbacks(pagerRunnable);
      ivTimer.animate().cancel();
    }
    destroyLock();
  }

  @Override public void onBackPressed() {
    if (layoutRoomWebView != null && layoutRoomWebView.getVisibility() == View.VISIBLE && viewPager != null) {
      // The lookup relies on page fragments being tagged "f" followed by the current index.
      String tag = "f" + viewPager.getCurrentItem();
      WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(tag);
      if (webViewFragment != null) {
        // Web history is consumed first. Back never finishes this activity; it opens the leave
        // panel and removes the call notification.
        if (webViewFragment.binding.webView.canGoBack()) {
          webViewFragment.binding.webView.goBack();
          return;
        }
      }
    }
    layoutLeaveRoom.setVisibility(View.VISIBLE);
    Utils.cancelNotification(this);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, basicVCPermissions, grantResults);
    // A grant does not resume entering; the user taps Enter again. Any permission still denied
    // leads to the settings modal.
    if (requestCode == REQUEST_PERMISSIONS) {
      if (!Utils.PermissionsGranted(basicVCPermissions, this)) {
        showSettingsPermissionsModal();
      }
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // accessSuccess reads getIntent().hasExtra(...), so the newest intent has to replace the old
    // one.
    setIntent(intent);
  }

  /**
   * Same path as the system back key, including web history.
   */
  @OnClick(R.id.bttCancelRoom) public void cancelConsultation(View v) {
    onBackPressed();
  }

  @OnClick(R.id.bttAttachFile) public void attachFile(View v) {
    showAttachFileDialogFragment();
  }

  @OnClick(R.id.leave_room_Back) public void hideLeaveRoom() {
    layoutLeaveRoom.setVisibility(View.GONE);
  }

  /**
   * onDestroy clears CONSULTATION after finish, so the id and waitingTime travel as extras
   * instead.
   */
  @OnClick(R.id.leave_room_Ok) public void intentCancel(View v) {
    Intent cancel = new Intent(this, CancelActivity.class);
    cancel.putExtra("id", CONSULTATION.id);
    cancel.putExtra("waitingTime", CONSULTATION.waitingTime);
    startActivity(cancel);
    finish();
  }

  @OnClick(R.id.bttEnterRoom) public void openTest(View v) {
    Utils.cancelNotification(this);
    // Both counters stop before entering so no poll or expiry runs during the entry checks.
    if (timer != null) {
      timer.cancel();
    }
    if (enterCountdown != null) {
      enterCountdown.cancel();
    }
    if (CONSULTATION != null) {
      CONSULTATION.waitingTime = accessSeconds;
    }
    if (preloader != null) preloader.dismiss();
    // Each permission is checked on its own. One missing permission asks again for the whole set,
    // and the answer arrives in onRequestPermissionsResult instead of continuing here.
    boolean preconditions = true;
    for (String permission : basicVCPermissions) {
      if (!Utils.PermissionGranted(permission, this)) preconditions = false;
    }
    if (!preconditions) {
      ActivityCompat.requestPermissions(this, basicVCPermissions, REQUEST_PERMISSIONS);
    } else {
      checkConsultationState();
    }
  }

  private void showSettingsPermissionsModal(){
    // The modal cannot be cancelled. Its only button opens the system details page for this
    // package, built as a package URI, and then resets the flag and both dialog fields.
    dialogShown = true;
    builder = new AlertDialog.Builder(this);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    builder.setTitle(R.string.change_permissions_in_settings);
    builder.setMessage(R.string.allow_camera_and_mic_access)
            .setCancelable(false)
            .setPositiveButton(R.string.settings, (dialogInterface, id) -> {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", getPackageName(), null);
              intent.setData(uri);
              startActivityForResult(intent, 1000);
              dialogInterface.dismiss();
              dialogShown = false;
              builder = null;
              dialog = null;
            });
    dialog = builder.show();
  }

  /**
   * Called on every fifth WaitTimer tick while atentionId is 0, and once from onPostCreate when an
   * attention id already exists.
   */
  public void checkConsultationAccess() {
    /*
     * Asks the Controller for the Atentions of the current consultation,
     * the result is handled by onConsultationAccess
     * */
    CommonApp.controller().getConsultationAccess(user, CONSULTATION, onConsultationAccess);
  }

  /**
   * Any earlier waiting-time fragment with the same tag is removed in the same transaction. An
   * IllegalStateException from showing, as can happen after state has been saved, is logged and
   * the screen carries on without the dialog.
   */
  private void setEstimatedWaitingTime(String waitingTime, String estimatedWaitingTimeInfo) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prevWT = fm.findFragmentByTag("estimated_waiting_time");
    if (prevWT != null) {
      ft.remove(prevWT);
    }
    waitingTimeFragment = WaitingTimeFragment.newInstance(waitingTime, estimatedWaitingTimeInfo);
    try {
      waitingTimeFragment.show(fm, "estimated_waiting_time");
      ft.addToBackStack(null);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException ex) {
      Log.e("WaitingRoom", ex.toString());
    }
  }

  private void accessError(Exception error) {
    // Controller answers can arrive after finish; they are ignored then.
    if (isFinishing()) {
      return;
    }
    // An auth failure restarts the landing activity with CHANGE_DEVICE and logs the user out. A
    // connectivity failure offers a retry that goes to checkConsultationState. Any other error is
    // dropped, and the timer keeps polling.
    if (error instanceof MethodAuthException) {
      Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
      intent.putExtra("CHANGE_DEVICE", true);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      kickout();
      finish();
    } else if (error instanceof NoConnectivityException || !Utils.isOnline()) {
      showNoConnectionDialog(false);
    }
  }

  private void accessSuccess(ArrayList<?> atentions) {
    // An empty list means no access yet; the next fifth tick asks again.
    if (atentions.size() == 0) {
      return;
    }
    ATENTION = (Atention) atentions.get(0);
    // Example codes: consultationState "C" sends CANCELLED 4, "R" or "D" sends 3, anything else
    // sends 5.
    if (ATENTION.canceled) {
      Intent i = new Intent(this, EndConsultationActivity.class);
      switch (ATENTION.consultationState) {
        case "C":
          i.putExtra("CANCELLED", 4);
          break;
        case "R":
        case "D":
          i.putExtra("CANCELLED", 3);
          break;
        default:
          i.putExtra("CANCELLED", 5);
          break;
      }
      startActivity(i);
      finish();
    } else {
      // Same redirect as in onCreate, for an answer that arrives after the statics were cleared.
      if (CONSULTATION == null) {
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!getIntent().hasExtra("ACTIVE_CONSULTATION_FROM_MAIN")) {
          intent.putExtra("ACTIVE_CONSULTATION", true);
          ALREADY_CALL = true;
        } else {
          intent.putExtra("ACTIVE_CONSULTATION", false);
          Utils.Toast(this, R.string.error_getting_consultation_virtual_id);
        }
        startActivity(intent);
        finish();
        return;
      }
      CONSULTATION.atentionId = ATENTION.id;
      CONSULTATION.clinicId = ATENTION.roomId;
      CONSULTATION.retries = ATENTION.retries;
      // Example: access found on tick 15 stores 15 in accessSeconds. Stopping the timer ends the
      // polling, and the non-zero atentionId would skip further polls anyway.
      accessSeconds = elapsedSeconds;
      if (timer != null) {
        timer.cancel();
      }
      setRoomToReadyCallState();
    }
  }

  private void returnConsultationError(Exception error) {
    if (isFinishing()) {
      return;
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }
    // Only an online failure other than NoConnectivityException ends the flow. An auth failure
    // returns to the landing screen; any other error shows a toast and opens
    // EndConsultationActivity with CANCELLED -1. Offline, the retry dialog repeats
    // cancelConsultation().
    if (!(error instanceof NoConnectivityException) && Utils.isOnline()) {
      if (error instanceof MethodAuthException) {
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.putExtra("CHANGE_DEVICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        kickout();
        finish();
        return;
      } else {
        if (error.getMessage() != null) Log.e("WaitingRoomActivity ", error.getMessage());  
      }
      Utils.Toast(WaitingRoomActivity.this, R.string.error_generic);
      Intent i = new Intent(this, EndConsultationActivity.class);
      i.putExtra("CANCELLED", -1);
      startActivity(i);
      finish();
    } else {
      showNoConnectionDialog(true);
    }
  }

  private void returnConsultationSuccess() {
    if (isFinishing()) {
      return;
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }
    // A successful return ends with CANCELLED 0.
    Intent i = new Intent(this, EndConsultationActivity.class);
    i.putExtra("CANCELLED", 0);
    startActivity(i);
    finish();
  }

  private void startTimer() {

    // Both counters restart, so the waiting time measures only the current round of polling.
    accessSeconds = 0;
    elapsedSeconds = 0;

    /*
     * Handles the interrogation of the Atentions every 1 second
     * */
    timer = new Timer();
    // A delay of 0 runs the first tick at once with elapsedSeconds 0, which polls immediately;
    // later polls fall on ticks 5, 10, 15 and so on.
    timer.schedule(new WaitTimer(), 0, 1000);
  }

  private void exitError() {
    /*
     * exitError()  is Used when there's an error that requires the user to exit the WaitingRoom
     * */

    if (dialogShown || isFinishing()) {
      return;
    }
    DialogInterface.OnClickListener msgListener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Returns to the landing activity
        Intent intent = new Intent(WaitingRoomActivity.this, CommonApp.getLandingActivityReference());
        intent.putExtra("ACTIVE_CONSULTATION", Boolean.TRUE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WaitingRoomActivity.this.startActivity(intent);
        WaitingRoomActivity.this.finish();
      }
    };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(R.string.error_on_waitingroom);
    builder.setPositiveButton(R.string.ok, msgListener);

    AlertDialog msg = builder.create();
    msg.show();
    dialogShown = true;
  }

  private void expireAtention() {
    /*
     * Calls the Controller to expire the Consultation
     * */

    if (preloader != null) preloader.dismiss();
    // The loading dialog is replaced by one with the expired message. OnExpireCallback then stops
    // both counters whatever the result.
    preloader = Utils.Preloader(this, R.string.waiting_room_time_expired);
    CommonApp.controller().expireConsultation(user, CONSULTATION, onExpireCallback);
  }

  /**
   * Runs only from WaitTimer on tick 8, when the constants' Mock.ConsultationAccess flag is set
   * and no attention id is held.
   */
  private void mockConsultationAccess() {
    //mocks a ConsultationAccess response
    CommonApp.controller().mockConsultationAccess(user, CONSULTATION, new Callback() {
      @Override
      public void done(Exception e) {
      }
    });
  }

  private void setRoomWaitingState() {
    // Banner mode: the enter button returns to its idle text, and a fresh BannerAdapter replaces
    // any earlier one.
    bttEnterRoom.setLoading(false);
    bttEnterRoom.setText(R.string.enter);
    tvTitle.setText(R.string.your_turn);

    bannerPager.setVisibility(View.VISIBLE);
    BannerAdapter adapter = new BannerAdapter(getSupportFragmentManager());
    bannerPager.removeAllViews();
    bannerPager.setAdapter(adapter);
    bannerPager.setClickable(false);

    // Each run turns the icon a further 360 degrees over 10000 ms at constant speed and queues
    // itself as the end action. The icon therefore spins one turn every ten seconds until the
    // animation is cancelled.
    Runnable ivTimerAnimationRunnable = new Runnable() {
      @Override
      public void run() {
        ivTimer.animate().rotationBy(360).withEndAction(this)
                .setDuration(10000).setInterpolator(new LinearInterpolator()).start();
      }
    };
    ivTimerAnimationRunnable.run();

    // A second banner setup replaces the first turn of the banners instead of adding another.
    if (hndPager != null) {
      hndPager.removeCallbacks(pagerRunnable);
    }
    hndPager = new Handler();
    pagerRunnable = new Runnable() {
      @Override
      public void run() {
        // Every 10 seconds the pager moves one page and wraps. Example with NUM_ITEMS 5: page 4
        // gives next 5, which is not below 5, so it returns to page 0.
        int next = bannerPager.getCurrentItem() + 1;
        if (next < NUM_ITEMS) {
          bannerPager.setCurrentItem(next);
        } else {
          bannerPager.setCurrentItem(0);
        }
        hndPager.postDelayed(this, 10000);
      }
    };
    hndPager.postDelayed(pagerRunnable, 10000);

    layoutRoomInfo.setVisibility(View.GONE);
    // Uses the attach button and action row that belong to the banner layout.
    resolveActions(bttAttachFile, actionRelativeLayout);
  }

  private void setRoomToReadyCallState() {

    // The waiting-time dialog is closed only if it is currently visible.
    if (waitingTimeFragment != null) {
      if (waitingTimeFragment.isVisible()) {
        waitingTimeFragment.dismissAllowingStateLoss();
      }
    }

    // Read before any change so the screen and notification steps below act on the state at the
    // moment the call became ready.
    boolean isActive = Utils.isScreenAwake(this);
    boolean isBackground = Utils.appInBackground(this);

    int smallIcon = CommonApp.getNotificationIconSmall();
    int largeIcon = CommonApp.getNotificationIconLarge();

    bannerPager.setVisibility(View.GONE);
    ivTimer.setVisibility(View.GONE);
    layoutLeaveRoom.setVisibility(View.GONE);
    layoutRoomWebView.setVisibility(View.GONE);

    // Stops the banner turns; the timer icon is hidden rather than stopped.
    if (hndPager != null) {
      hndPager.removeCallbacks(pagerRunnable);
    }

    layoutRoomInfo.setVisibility(View.VISIBLE);
    // The full name is built only when first and last name are both valid; otherwise it stays
    // empty. Example: names X and Y with sex "F" give the dra salutation followed by "X Y", both
    // passed through name_lastname.
    String professionalFullname = "";
    if (Utils.isValid(ATENTION.profressionalName) && Utils.isValid(ATENTION.professionalLastname)) {
      professionalFullname = String.format(getResources().getString(R.string.name_lastname), ATENTION.profressionalName, ATENTION.professionalLastname);
    }

    String salutation = getResources().getString(R.string.dr);
    if (ATENTION.professsionalSex != null && ATENTION.professsionalSex.equals("F")) {
      salutation = getResources().getString(R.string.dra);
    }

    // For the one brand constant checked here the salutation is left out.
    if (CommonApp.BRAND != Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE) {
      professionalName.setText(String.format(getResources().getString(R.string.name_lastname), salutation, professionalFullname));
    } else {
      professionalName.setText(professionalFullname);
    }

    // Waking the screen is best effort; a failure is only logged.
    if (!isActive) {
      try {
        Utils.turnOnScreen(this);
      } catch (Exception e) {
        Log.e("TURN ON THE SCREEN", e.toString());
      }
    }

    // With ALREADY_CALL clear and the app in the background, the flag is set and a notification
    // opens the current WaitingRoomActivity, or the main activity when another screen is current.
    // In the foreground the notification opens the current activity's class, which onResume
    // registered. With the flag already set it is cleared and no notification is posted.
    if (FIRST_CALL) {
      if (!ALREADY_CALL) {
        if (isBackground) {

          ALREADY_CALL = true;
          if (CommonApp.getCurrentActivity() != null && CommonApp.getCurrentActivity() instanceof WaitingRoomActivity) {
            Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getCurrentActivity().getClass());
          } else {
            Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getMainActivityReference());
          }
        } else {
          Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getCurrentActivity().getClass());
        }
      } else {
        ALREADY_CALL = false;
      }
    } else {
      // Same steps as the FIRST_CALL branch, for calls after the first.
      if (!ALREADY_CALL) {
        if (isBackground) {
          ALREADY_CALL = true;
          if (CommonApp.getCurrentActivity() != null && CommonApp.getCurrentActivity() instanceof WaitingRoomActivity) {
              Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getCurrentActivity().getClass());
          } else {
            Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getMainActivityReference());
          }
        } else {
          Utils.showNotification(getString(R.string.notification_title), getString(R.string.notification_data), smallIcon, largeIcon, this, CommonApp.getCurrentActivity().getClass());
        }
      } else {
        ALREADY_CALL = false;
      }
    }
  }

  private void setRoomAutoCanceledState() {
    // Runs after expiry: it closes the loading dialog and stops both counters, and the activity
    // stays open.
    if (isFinishing()) {
      return;
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }
    if (timer != null) {
      timer.cancel();
    }
    if (enterCountdown != null) {
      enterCountdown.cancel();
    }
  }

  public void cancelConsultation() {
    /*
     * Use the controller to cancel (return) a consultation
     * input CONSULTATION as the Consultation object with info from the Offer
     * the result is handled by an OnConsultationReturned
     * */

    if (preloader != null) preloader.dismiss();
    if (CONSULTATION != null) {
      preloader = Utils.Preloader(this, R.string.cancel_consultation);
      // Uses elapsedSeconds from the poll timer, while openTest uses accessSeconds.
      CONSULTATION.waitingTime = elapsedSeconds;
      // The brand constant picks cancelConsultation or returnConsultation on the controller; both
      // report to a fresh OnConsultationReturned.
      if(CommonApp.BRAND == Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE){
        CommonApp.controller().cancelConsultation(user, CONSULTATION, new OnConsultationReturned());
      }else{
        CommonApp.controller().returnConsultation(user, CONSULTATION, new OnConsultationReturned());
      }

    } else {
      Intent intent = new Intent(this, EndConsultationActivity.class);
      intent.putExtra("CANCELLED", -1);
      startActivity(intent);
      finish();
    }
  }

  public void cancelConsultation(int causeId, String cause, double rating) {
    /*
     * Use the controller to cancel a consultation with a cause
     * input CONSULTATION as the Consultation object with info from the Offer
     * the result is handled by consultationCanceled
     * */

    if (preloader != null) preloader.dismiss();
    if (CONSULTATION != null) {
      preloader = Utils.Preloader(this, R.string.cancel_consultation);
      CONSULTATION.waitingTime = elapsedSeconds;

      CommonApp.controller().cancelConsultation(user, CONSULTATION, causeId, cause, rating, consultationCanceled);
    } else {
      // Unlike the overload without arguments, a missing consultation only shows a toast and
      // finishes, with no end screen.
      Utils.Toast(this, R.string.error_getting_consultation_virtual_id);
      finish();
    }
  }

  private void showCauseCancelDialog(InfoCancelConsultation info) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prevCause = fm.findFragmentByTag("cause_cancel");
    if (prevCause != null) {
      ft.remove(prevCause);
    }
    // Example: an empty cause list with is_appointment_allowed 0 skips the fragment and shows the
    // plain yes/cancel confirmation. A null cause list with a non-zero flag still shows the
    // fragment.
    if ((info.causes != null && !info.causes.isEmpty()) || info.is_appointment_allowed != 0) {
      CancelConsultationDialogFragment fragment = CancelConsultationDialogFragment.newInstance(this, info);
      try {
        fragment.show(fm, "cause_cancel");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
      } catch (IllegalStateException ex) {
        Log.e("AddConsultation", ex.toString());
      }
    } else {
      showConfirmCancelDialog();
    }
  }

  private void showConfirmCancelDialog() {
    // Only Yes starts the cancel request; the negative button just closes the dialog.
    DialogInterface.OnClickListener msgListener = (dialog, which) -> {
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        cancelConsultation();
      }
    };

    if (isFinishing()) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(R.string.r_u_sure_want_2_exit_consultation_form);
    builder.setPositiveButton(R.string.yes, msgListener);
    builder.setNegativeButton(R.string.cancel, msgListener);

    AlertDialog msg = builder.create();
    msg.show();
  }

  private void causesError(Exception error) {
    if (error.getMessage() != null) Log.e("CancelConsultation", error.getMessage());
    Utils.Toast(this, R.string.error_generic);
    // When the causes cannot be loaded, the plain confirmation still lets the user cancel.
    showConfirmCancelDialog();
  }

  private void cancelError(Exception error) {
    if (isFinishing()) {
      return;
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }
    if (!(error instanceof NoConnectivityException) && Utils.isOnline()) {
      // An auth failure logs out with a toast and finishes without opening a landing screen. Any
      // other online error finishes with a generic toast. Offline, dialogShown limits the retry
      // dialog to one per activity.
      if (error instanceof MethodAuthException) {
        Utils.Toast(WaitingRoomActivity.this, R.string.loggedout);
        kickout();
        finish();
      } else {
        String err = error.getMessage() != null ? error.getMessage() : String.valueOf(R.string.error_generic);
        Log.e("WaitingRoomActivity ", err);
        Utils.Toast(WaitingRoomActivity.this, R.string.error_generic);
        finish();
      }
    } else {
      if (!dialogShown) {
        /*
         * Shows either Try again or Exit dialogs
         * */
        dialogShown = true;
        showNoConnectionDialog(true);
      }
    }
  }

  private void cancelSuccess() {
    if (isFinishing()) {
      return;
    }
    if (timer != null) {
      timer.cancel();
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }

    // A cancelled ATENTION means accessSuccess has already opened the end screen, so no second one
    // is started.
    if (ATENTION != null && ATENTION.canceled == true) {
      return;
    }

    Intent intent = new Intent(this, EndConsultationActivity.class);
    intent.putExtra("CANCELLED", 0);
    startActivity(intent);
    finish();
  }

  private void enterSuccess(State state) {
    if (isFinishing()) {
      return;
    }
    // State 0 shows a dialog that the consultation expired. Accepting it clears the attention id,
    // marks later calls as not first, reloads the content and restarts polling, which returns the
    // user to the queue.
    if (state.state == 0) {
      DialogInterface.OnClickListener msgListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (which == DialogInterface.BUTTON_POSITIVE) {
            CONSULTATION.atentionId = 0;

            FIRST_CALL = false;
            resolveRoomViewContent();
            startTimer();
          }
        }
      };

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(false);
      builder.setMessage(R.string.this_consult_has_expired);
      builder.setPositiveButton(R.string.accept, msgListener);

      AlertDialog msg = builder.create();
      msg.show();
      return;
    }
    // The statics are copied before finish because onDestroy of this activity sets its own
    // CONSULTATION to null.
    Intent intent = new Intent(this, CallTestActivity.class);
    CallTestActivity.CONSULTATION = CONSULTATION;
    CallTestActivity.ATENTION = ATENTION;
    startActivity(intent);
    finish();
  }

  private void enterError(Exception error) {
    if (isFinishing()) {
      return;
    }
    // An auth failure returns to the landing screen. Other online errors only log and show a
    // toast, leaving the user in the ready state to try again. Offline, the retry dialog repeats
    // checkConsultationState.
    if (!(error instanceof NoConnectivityException) && Utils.isOnline()) {
      if (error instanceof MethodAuthException) {
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.putExtra("CHANGE_DEVICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        kickout();
        finish();
        return;
      }
      {
        if (error.getMessage() != null) Log.e("WaitingRoomActivity ", error.getMessage());

        Utils.Toast(WaitingRoomActivity.this, R.string.error_on_waitingroom);
      }
    } else {
      showNoConnectionDialog(false);
    }
  }

  private void checkConsultationState() {

    // The entering colour comes from colorEntering, or from the custom dark blue when custom
    // colours are active.
    int color = ContextCompat.getColor(WaitingRoomActivity.this, R.color.colorEntering);
    color = AppColors.INSTANCE.isCustomColors() ? AppColors.INSTANCE.getDarkBlueColor(WaitingRoomActivity.this) : color;

    bttEnterRoom.setLoading(true, color);
    bttEnterRoom.setText(R.string.word_entering);
    tvTitle.setText(R.string.one_moment);

    Handler handler = new Handler();
    // The state request runs on the main thread 3000 ms later, and only if CONSULTATION is still
    // set by then, because the activity may have been destroyed during the wait.
    handler.postDelayed(new Runnable() {
      @Override public void run() {

        if (CONSULTATION != null) {
          CommonApp.controller().getConsultationState(user, CONSULTATION.id, new OnConsultationStateCallback());
        }
      }
    }, 3000);
  }

  private void consultationStateOk(ConsultationState consultationState) {

    // The default label is written first but matches only values other than 1, because Java
    // chooses a case by value and not by order. It shows an error whose OK finishes the activity.
    switch (consultationState.state) {
      default:
        DialogInterface.OnClickListener msgListener = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
              finish();
            }
          }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.error_on_waitingroom);
        builder.setPositiveButton(R.string.ok, msgListener);

        AlertDialog msg = builder.create();
        msg.show();
        break;
      case 1:
        //it's ok
        Intent intent = new Intent(this, EndConsultationActivity.class);

        // Any atentionState other than "A", "C" or "F" takes no action here.
        switch (consultationState.atentionState) {
          case "A":
            String androidVersion = Build.VERSION.RELEASE;
            // Builds a description like "MANUFACTURER MODEL ANDROID release - version: name build:
            // code" from Build fields and the app's version values; OnEnterCallback handles the
            // answer.
            String device = Build.MANUFACTURER + " " + Build.MODEL + " ANDROID " + androidVersion + " - version: " + CommonApp.getAppVersionName() + " build: " + CommonApp.getAppVersionCode();

            CommonApp.controller().enterConsultation(user, CONSULTATION, ATENTION, device, onEnterCallback);

            break;
          case "C":
            // Nested codes: "A" puts the user back in the queue with a fresh timer and content;
            // "C" ends with CANCELLED 4, "D" with 2, "R" with 3, and any other code with 4.
            switch (consultationState.consultationState) {
              case "A":
                Utils.Toast(this, R.string.go_to_waiting_room);
                CONSULTATION.atentionId = 0;
                startTimer();
                resolveRoomViewContent();
                break;
              case "C":
                intent.putExtra("CANCELLED", 4);
                startActivity(intent);
                finish();
                break;
              case "D":
                intent.putExtra("CANCELLED", 2);
                startActivity(intent);
                finish();
                break;
              case "R":
                intent.putExtra("CANCELLED", 3);
                startActivity(intent);
                finish();
                break;
              default:
                intent.putExtra("CANCELLED", 4);
                startActivity(intent);
                finish();
                break;
            }
            break;
          case "F":
            // Hands the same statics to VideoPollActivity before finishing, for the same reason as
            // in enterSuccess.
            Intent vp = new Intent(this, VideoPollActivity.class);
            VideoPollActivity.CONSULTATION = CONSULTATION;
            VideoPollActivity.ATENTION = ATENTION;
            Utils.Toast(this, R.string.consultation_not_active);
            startActivity(vp);
            finish();
            break;
        }
        break;
    }
  }

  private void consultationStateError(Exception error) {
    if (isFinishing()) {
      return;
    }
    if (preloader != null && preloader.isShowing()) {
      preloader.dismiss();
    }
    // An online error other than auth shows the server message when there is one and a generic
    // text when there is not. Offline, the retry dialog repeats checkConsultationState.
    if (!(error instanceof NoConnectivityException) && Utils.isOnline()) {
      if (error instanceof MethodAuthException) {
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.putExtra("CHANGE_DEVICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        kickout();
        finish();
      } else {
        if (error.getMessage() != null) {
          Log.e("WaitingRoomActivity ", error.getMessage());
          Utils.Toast(this, error.getMessage());
        } else {
          Utils.Toast(WaitingRoomActivity.this, R.string.error_generic);
        }
      }
    } else {
      showNoConnectionDialog(false);
    }
  }

  private void showNoConnectionDialog(final boolean isCancelling) {
    // Setting builder to null first lets a later failure show a new dialog. Try again repeats the
    // step that failed, chosen by isCancelling. Exit restarts the landing activity with
    // ACTIVE_CONSULTATION true.
    DialogInterface.OnClickListener msgListener = (dialog, which) -> {
      builder = null;
      dialog.dismiss();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        if (isCancelling) {
          cancelConsultation();
        } else {
          checkConsultationState();
        }
      } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        //Aborted by user triggers return to the landing activity
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ACTIVE_CONSULTATION", Boolean.TRUE);
        startActivity(intent);
        finish();
      }
    };

    // At most one such dialog at a time; none is shown while finishing or while the app is in the
    // background, and in that case nothing is retried.
    if (builder == null && !isFinishing() && !Utils.appInBackground(this)) {
      builder = new AlertDialog.Builder(this);
      builder.setCancelable(false);

      builder.setMessage(R.string.connection_destroyed2_generic);
      builder.setPositiveButton(R.string.try_again, msgListener);
      builder.setNegativeButton(R.string.exit, msgListener);

      AlertDialog msg = builder.create();
      msg.show();
    }
  }

  private void setRoomWaitingWebView() {
    // Web-view mode: every banner-mode view and the leave panel are hidden, and only the web
    // layout shows.
    bttEnterRoom.setLoading(false);
    bttEnterRoom.setText(R.string.enter);
    tvTitle.setText(R.string.your_turn);

    bannerPager.setVisibility(View.GONE);

    ivTimer.setVisibility(View.GONE);

    layoutRoomInfo.setVisibility(View.GONE);

    viewDivider.setVisibility(View.GONE);
    bttCancelRoom.setVisibility(View.GONE);
    bttAttachFile.setVisibility(View.GONE);
    layoutLeaveRoom.setVisibility(View.GONE);
    layoutRoomWebView.setVisibility(View.VISIBLE);

    viewPager = layoutRoomWebView.findViewById(R.id.viewPager);
    // Built on the first web-view setup only; the toolbar height given to it is 0 when there is no
    // toolbar.
    if (adapter == null) {
      adapter = new BannerWebViewAdapter(this, contents, toolbar != null ? toolbar.getHeight() : 0);
    }
    dotsContainer = layoutRoomWebView.findViewById(R.id.dotsContainer);
    // A later content load replaces the dots listener of the earlier one.
    if (pageChangeCallback != null) {
      viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }
    pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
      // Each page selection rebuilds the dots from scratch. Example: three pages with page 1
      // selected give three dots with the middle one active. The first selection after a content
      // load draws them after the ONE_HUNDRED delay.
      @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        dotsContainer.removeAllViews();
        int dotsCount = adapter.getItemCount();
        if (isFirstPointsConfiguration) {
          isFirstPointsConfiguration = false;
          new Handler().postDelayed(() -> configureDotsView(dotsCount, position), Doc24Constants.DelayMilliseconds.ONE_HUNDRED);
        } else {
          configureDotsView(dotsCount, position);
        }
      }
    };
    viewPager.registerOnPageChangeCallback(pageChangeCallback);
    viewPager.setAdapter(adapter);

    // The web layout has its own cancel button, shadowing the field. It opens the leave panel
    // directly, without going through web history.
    PSTextView bttCancelRoom = layoutRoomWebView.findViewById(R.id.bttCancelRoom);
    bttCancelRoom.setOnClickListener(v -> {
      layoutLeaveRoom.setVisibility(View.VISIBLE);
      Utils.cancelNotification(this);
    });

    FloatingActionButton attachFile = layoutRoomWebView.findViewById(R.id.fabAddFile);
    RelativeLayout actionRelativeLayout =
            layoutRoomWebView.findViewById(R.id.action_relative_layout);
    // Uses the attach button and action row inside the web layout, whose attach button has the id
    // fabAddFile.
    resolveActions(attachFile, actionRelativeLayout);
  }

  private void configureDotsView(int dotsCount, int position) {
    // Adds dotsCount square dots sized by _6sdp with TEN margins left and right; only the dot at
    // position is active. The caller empties the container first.
    for (int i = 0; i < dotsCount; i++) {
      DotView dotsView = new DotView(this);
      int size = getResources().getDimensionPixelSize(R.dimen._6sdp);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      layoutParams.setMargins(Doc24Constants.Margins.TEN, Doc24Constants.Margins.ZERO, Doc24Constants.Margins.TEN, Doc24Constants.Margins.ZERO);
      dotsView.setLayoutParams(layoutParams);
      dotsView.setActive(i == position);
      dotsContainer.addView(dotsView);
    }
  }

  private void resolveRoomViewContent() {
    // Resets the dots delay and hides the professional info before the content request. The
    // loading dialog replaces any earlier one and is closed by the content callback.
    isFirstPointsConfiguration = true;
    layoutRoomInfo.setVisibility(View.GONE);
    if (preloader != null) {
      preloader.dismiss();
    }
    preloader = Utils.Preloader(this, R.string.loading);
    if (onWaitingRoomContentCallBack == null) {
      onWaitingRoomContentCallBack = new OnWaitingRoomContentCallBack();
    }
    // The fixed "ES" argument goes with the user's request; the reused callback decides the
    // layout.
    CommonApp.controller()
        .getWaitingRoomContent(this.user, "ES", onWaitingRoomContentCallBack);
  }

  private void showAttachFileDialogFragment() {
    FragmentManager fm = getSupportFragmentManager();
    // The old dialog is removed in the same transaction that show then commits, so only one attach
    // dialog remains.
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prevAttach = fm.findFragmentByTag("attach_fragment_dialog");
    if (prevAttach != null) {
      ft.remove(prevAttach);
    }
    AttachFileDialogFragment fragment = AttachFileDialogFragment.Companion.newInstance(user);
    fragment.show(ft, "attach_fragment_dialog");
  }

  private void resolveActions(FloatingActionButton bttAttachRoom, RelativeLayout actionRelativeLayout) {
    // The action row always shows; the attach button appears only when file upload is enabled in
    // the sp() settings.
    actionRelativeLayout.setVisibility(View.VISIBLE);
    if (CommonApp.sp().isFileUploadEnabled()) {
      bttAttachRoom.setVisibility(View.VISIBLE);
      bttAttachRoom.setOnClickListener(v -> {
        showAttachFileDialogFragment();
      });
    } else {
      bttAttachRoom.setVisibility(View.GONE);
    }
  }

  /**
   * The Timer runs this task off the main thread. Posting to the UI thread keeps the reads and
   * writes of elapsedSeconds, CONSULTATION and the views on one thread.
   */
  private class WaitTimer extends TimerTask {
    @Override public void run() {

      runOnUiThread(new Runnable() {
        @Override public void run() {

          if (CONSULTATION == null) {
            exitError();
            return;
          }

          // Example: polls run on ticks 0, 5 and 10 while atentionId stays 0, and stop once access
          // fills it.
          if ((elapsedSeconds % 5) == 0 && CONSULTATION.atentionId == 0) {
            checkConsultationAccess();
          }

          // The mock runs once, on tick 8, and only when no attention has arrived.
          if (elapsedSeconds == 8 && Doc24Constants.Mock.ConsultationAccess) {
            if (CONSULTATION.atentionId == 0) mockConsultationAccess();
          }

          // elapsedSeconds counts seconds since startTimer. After the 37th tick it holds 37, and
          // accessSuccess copies that into accessSeconds.
          elapsedSeconds++;
        }
      });
    }
  }

  private class BannerAdapter extends FragmentStatePagerAdapter {
    BannerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override public int getCount() {
      return NUM_ITEMS;
    }

    /**
     * Position p returns a banner fragment built with p + 1, so the pages take the values 1 to 5;
     * any other position returns null.
     */
    @Override public Fragment getItem(int position) {
      switch (position) {
        case 0:
          return WaitingRoomInfoBannerFragment.newInstance(1);
        case 1:
          return WaitingRoomInfoBannerFragment.newInstance(2);
        case 2:
          return WaitingRoomInfoBannerFragment.newInstance(3);
        case 3:
          return WaitingRoomInfoBannerFragment.newInstance(4);
        case 4:
          return WaitingRoomInfoBannerFragment.newInstance(5);
        default:
          return null;
      }
    }
  }

  /**
   * Each tick adds one to accessSeconds. When it runs out, the attention is expired on the UI
   * thread.
   */
  private class EnterCountDown extends CountDownTimer {
    EnterCountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onTick(long millisUntilFinished) {
      // Only accessSeconds changes on a tick; openTest later copies it into waitingTime.
      accessSeconds++;

      runOnUiThread(new Runnable() {
        @Override public void run() {
        }
      });
    }

    @Override public void onFinish() {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          expireAtention();
        }
      });
    }
  }

  private class OnConsultationAccess implements ListCallback {
    /**
     * An error goes to accessError and a list to accessSuccess; a null error with an empty list
     * keeps waiting.
     */
    @Override public void done(Exception e, ArrayList<?> list) {
      if (e != null) {
        accessError(e);
      } else {
        accessSuccess(list);
      }
    }
  }

  private class OnConsultationReturned implements Callback {
    /**
     * Result of both the cancel and the return request made by cancelConsultation() with no
     * arguments.
     */
    @Override public void done(Exception e) {
      if (e != null) {
        returnConsultationError(e);
      } else {
        returnConsultationSuccess();
      }
    }
  }

  private class OnConsultationCanceled implements Callback {
    /**
     * Result of the cancel request that carries a cause and rating.
     */
    @Override public void done(Exception e) {
      if (e != null) {
        cancelError(e);
      } else {
        cancelSuccess();
      }
    }
  }

  private class OnConsultationStateCallback implements ObjectCallback {
    @Override
    public void done(Exception e, Object object) {
      // The loading dialog closes before either outcome is handled.
      if (preloader != null && preloader.isShowing()) preloader.dismiss();
      if (e != null) {
        consultationStateError(e);
      } else {
        consultationStateOk((ConsultationState) object);
      }
    }
  }

  private class OnEnterCallback implements ObjectCallback {
    @Override public void done(Exception e, Object object) {
      // The button is reset before routing, so both outcomes leave it in its idle state.
      bttEnterRoom.setLoading(false);
      bttEnterRoom.setText(R.string.enter);
      tvTitle.setText(R.string.your_turn);
      if (e != null) {
        enterError(e);
      } else {
        enterSuccess((State) object);
      }
    }
  }

  private class OnExpireCallback implements Callback {
    @Override public void done(Exception e) {
      // The result is not read: error or not, the timers stop and the loading dialog closes.
      setRoomAutoCanceledState();
    }
  }

  private class OnWaitingRoomContentCallBack implements ObjectCallback {

    @Override public void done(Exception exc, Object data) {
      if (preloader != null && preloader.isShowing()) {
        preloader.dismiss();
      }
      // Exactly one layout call per response: banners for an error, a non-Content object or a
      // state other than 1; the web view for state 1 with a non-empty config; banners for state 1
      // with a null or empty config.
      if (exc != null || !(data instanceof Content) || ((Content) data).state != 1) {
        setRoomWaitingState();
      }
      if (exc == null && data instanceof Content) {
        Content content = (Content) data;
        if (content.state == 1) {
          contents = content.getConfig();
          if (contents != null && !contents.isEmpty()) {
            setRoomWaitingWebView();
          } else {
            setRoomWaitingState();
          }
        }
      }
    }
  }
}

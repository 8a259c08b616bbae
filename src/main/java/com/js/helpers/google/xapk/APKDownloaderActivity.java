/*
 * Shows expansion-file download progress and controls while the downloader service runs. onCreate
 * asks DownloaderLauncher whether a download is needed. If none is needed, the activity finishes;
 * otherwise it creates a client stub and the UI. The stub connects in onResume and disconnects in
 * onStop. Once connected, onServiceConnected builds mRemoteService and registers the stub's
 * messenger, so the service reports back through onDownloadProgress and onDownloadStateChanged.
 * The pause, Wi-Fi and cellular buttons send requests through mRemoteService. State 5 hands off to
 * APKDownloaderHelper and closes the screen.
 */
package com.js.helpers.google.xapk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.js.helpers.R;

import unnamed.DownloaderClient;
import unnamed.DownloaderClientStub;
import unnamed.DownloaderLauncher;
import unnamed.DownloaderServiceProxy;
import unnamed.ExpansionHelpers;
import unnamed.RemoteDownloaderService;

public class APKDownloaderActivity extends Activity
  implements DownloaderClient
{
  /**
   * Request code that APKDownloaderHelper uses when starting this activity for a result.
   */
  public static final int APK_DOWNLOADER_GUI_ACTIVITY_CREATED = 23456;
  private static String TAG = "APKDownloader";
  private Button mPauseButton;
  /**
   * Matches the pause button's label. The click handler reads it to choose between continuing and
   * pausing.
   */
  boolean mStatePaused;
  private DownloaderClientStub mDownloaderClientStub;
  private TextView mAverageSpeed;
  View mCellMessage;
  private Button mWiFiSettingsButton;
  private TextView mTimeRemaining;
  private ProgressBar mPB;
  private TextView mProgressFraction;
  private TextView mProgressPercent;
  /**
   * The overall progress at the last progress log line, so logging stays throttled.
   */
  private long mOverallProgressLog = 0L;

  private View mDashboard;
  /**
   * Set in onServiceConnected; the button handlers send their requests through it.
   */
  RemoteDownloaderService mRemoteService;

  private void initializeDownloadUI()
  {
    setContentView(R.layout.downloader);
    this.mPB = findViewById(R.id.progressBar);
    this.mProgressFraction = findViewById(R.id.progressAsFraction);
    this.mProgressPercent = findViewById(R.id.progressAsPercentage);
    this.mAverageSpeed = findViewById(R.id.progressAverageSpeed);
    this.mTimeRemaining = findViewById(R.id.progressTimeRemaining);
    this.mDashboard = findViewById(R.id.downloaderDashboard);
    this.mCellMessage = findViewById(R.id.approveCellular);
    this.mPauseButton = findViewById(R.id.pauseButton);
    this.mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

    this.mPauseButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // The flag is flipped right after the request instead of waiting for the service.
        // onDownloadStateChanged later sets it from the state the service reports.
        if (mStatePaused) {
          mRemoteService.requestContinueDownload();
        }
        else {
          mRemoteService.requestPauseDownload();
        }
        setButtonPausedState(!mStatePaused);
      }
    });
    this.mWiFiSettingsButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }
    });
    findViewById(R.id.resumeOverCellular).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        mRemoteService.setDownloadFlags(1);
        mRemoteService.requestContinueDownload();
        // The prompt is hidden at once, though a later state change may show it again.
        mCellMessage.setVisibility(View.GONE);
      }
    });
  }

  final void setButtonPausedState(boolean paused) {
    this.mStatePaused = paused;
    // Paused shows the resume label, because the button's next action is to resume.
    int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
    this.mPauseButton.setText(stringResourceID);
  }

  public static void setTag(String tag) {
    TAG = tag;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      Intent launchIntent = getIntent();
      // The relaunch intent copies the launch action and categories, so tapping the notification
      // reopens this activity the way it was launched. CLEAR_TOP clears any activities above an
      // existing instance.
      Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
      intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
      if (launchIntent.getCategories() != null)
        for (String category : launchIntent.getCategories()) {
          intentToLaunchThisActivityFromNotification.addCategory(category);
        }
      // A result of 0 finishes the activity. Any other value creates the stub and shows the
      // download UI.
      int startResult = DownloaderLauncher.startIfRequired(this, PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT), APKDownloaderService.class);

      if (startResult != 0) {
        this.mDownloaderClientStub = DownloaderLauncher.createClientStub(this, APKDownloaderService.class);
        initializeDownloadUI();
      }
      else {
        finish();
      }
    }
    catch (PackageManager.NameNotFoundException e) {
      // When the lookup fails, the activity stays open with no layout and no stub.
      Log.e(TAG, "APKDownloaderActivity can't find own package!");
      e.printStackTrace();
    }
  }

  public void onDownloadProgress(DownloadProgressInfo progress) {
    // The total and the progress are shifted right by 8 (divided by 256) so the long values fit the
    // int progress bar. For example, 300,000,000 becomes 1,171,875. The percentage uses the unscaled
    // values: 150,000,000 × 100 / 300,000,000 gives 50.
    this.mAverageSpeed.setText(getString(R.string.kilobytes_per_second, ExpansionHelpers.formatSpeed(progress.mCurrentSpeed)));

    this.mTimeRemaining.setText(getString(R.string.time_remaining, ExpansionHelpers.formatTimeRemaining(progress.mTimeRemaining)));

    this.mPB.setMax((int)(progress.mOverallTotal >> 8));


    this.mPB.setProgress((int)(progress.mOverallProgress >> 8));
    this.mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100L / progress.mOverallTotal) + "%");
    this.mProgressFraction.setText(ExpansionHelpers.formatProgress(progress.mOverallProgress, progress.mOverallTotal));

    // Logs only after the progress advances more than 5,242,880 (5 × 1024 × 1024) past the last
    // logged value.
    if (progress.mOverallProgress - this.mOverallProgressLog > 5242880L ) {
      Log.i(TAG, "Download progress: " + progress.mOverallProgress + " / " + progress.mOverallTotal);
      this.mOverallProgressLog = progress.mOverallProgress;
    }
  }
  /**
   * Maps each downloader state code to the bar mode, the pause label and the visibility of the
   * dashboard and cellular prompt. Codes not listed fall to the default, which gives an
   * indeterminate, paused bar.
   */
  public void onDownloadStateChanged(int newState) {
    boolean showDashboard = true;
    boolean showCellMessage = false;
    boolean paused;
    boolean indeterminate;
    switch (newState)
    {
    case 1:
      indeterminate = true;
      paused = false;
      break;
    case 2:
    case 3:
      indeterminate = true;
      paused = false;
      break;
    case 4:
      indeterminate = false;
      paused = false;
      break;
    // Returns before the shared view updates, because the activity is finishing.
    case 5:
      APKDownloaderHelper.onDownloadComplete();
      finish();
      return;
    case 7:
      indeterminate = false;
      paused = true;
      break;
    // These two codes swap the dashboard for the cellular prompt.
    case 8:
    case 9:
      indeterminate = false;
      paused = true;
      showCellMessage = true;
      showDashboard = false;
      break;
    case 12:
    case 14:
      indeterminate = false;
      paused = true;
      break;
    case 15:
    case 16:
    case 18:
    case 19:
      indeterminate = false;
      paused = true;
      showDashboard = false;
      break;
    default:
      indeterminate = true;
      paused = true;
      break;
    }

    int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
    // A view's visibility is changed only when it differs from the current value.
    if (this.mDashboard.getVisibility() != newDashboardVisibility) {
      this.mDashboard.setVisibility(newDashboardVisibility);
    }

    int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
    if (this.mCellMessage.getVisibility() != cellMessageVisibility) {
      this.mCellMessage.setVisibility(cellMessageVisibility);
    }

    this.mPB.setIndeterminate(indeterminate);

    // The button always follows the reported state, replacing the value the click handler set.
    setButtonPausedState(paused);
  }

  protected void onResume()
  {
    // The stub is null when onCreate finished early or failed, so nothing is connected.
    if (null != this.mDownloaderClientStub) {
      this.mDownloaderClientStub.connect(this);
    }
    super.onResume();
  }

  public void onServiceConnected(Messenger m) {
    this.mRemoteService = DownloaderServiceProxy.create(m);
    // Registers this activity's messenger so the service sends its progress and state callbacks
    // here.
    this.mRemoteService.onClientUpdated(this.mDownloaderClientStub.getMessenger());
  }

  protected void onStop() {
    if (null != this.mDownloaderClientStub) {
      this.mDownloaderClientStub.disconnect(this);
    }
    super.onStop();
  }
}

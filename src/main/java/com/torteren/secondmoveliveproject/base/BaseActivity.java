/*
 * Gives screens a shared setup: onCreate sets and binds the layout, reads the signed-in user from
 * the local database, then calls initData before initView. It also keeps the resumed screen in a
 * static slot, owns a reusable non-cancellable loading dialog and wraps runtime permission
 * requests.
 */
package com.torteren.secondmoveliveproject.base;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataDaoHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout of {@link #getLayoutId()}, binds its views, loads the
 * signed-in user, then runs {@link #initData()} and {@link #initView()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This is static, so it holds the resumed screen across the app; onResume sets it and onPause
     * clears it.
     */
    private static BaseActivity foregroundActivity;

    /** The signed-in user's saved row, or null when nobody is signed in. */
    public UserDataBean userDataBean;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private TextView loadingText;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    /** The screen in front, or null when none of the app's screens is resumed. */
    public static BaseActivity getForegroundActivity() {
        return foregroundActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips both setting the content and view binding, so subclasses set
        // their own content and unbinder stays null.
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        List<UserDataBean> users = UserDataDaoHelper.getHelper(this, "USER_DATA_BEAN").getUserDataBeanDao().loadAll();
        // Only the first stored row is used, and an empty table leaves userDataBean null; it is
        // read before initData so subclasses can use it there.
        userDataBean = users.isEmpty() ? null : users.get(0);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foregroundActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slot is cleared only if this screen still holds it, so a screen that has already
        // taken it keeps it.
        if (foregroundActivity == this) foregroundActivity = null;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the window it is
        // attached to.
        hideLoading();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        // A finishing screen shows no dialog.
        if (isFinishing()) return;
        // The dialog is built once and reused; later calls only change its text and show it again.
        if (loadingDialog == null) {
            LinearLayout content = new LinearLayout(this);
            content.setGravity(Gravity.CENTER);
            content.setPadding(40, 40, 40, 40);
            content.addView(new ProgressBar(this));
            loadingText = new TextView(this);
            content.addView(loadingText);
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(content);
            loadingDialog.setCancelable(false);
        }
        // A null message leaves the label empty.
        loadingText.setText(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** Asks for the camera and storage permissions; true when both are already granted. */
    public boolean requestPermission() {
        return request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean requestCameraPermission() {
        return request(Manifest.permission.CAMERA);
    }

    public boolean requestStoragePermission() {
        return request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // For example, with camera granted and storage not, only storage is requested and false is
        // returned.
        if (missing.isEmpty()) return true;
        // The answer arrives later in onRequestPermissionsResult with request code 1, so a false
        // return here does not mean the user refused.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        return false;
    }
}

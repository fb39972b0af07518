/*
 * Launch screen that stores the app's storage paths in NativeBindings, copies bundled assets to
 * the device, and then either goes straight to HorqueActivity or asks the user to accept a
 * protocol dialog. Consts.isAssetsCopied is set false before the copy and true after it. Declining
 * or closing the dialog finishes the activity and kills the process.
 */
package com.privera.android.horque;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.privera.android.horque.protocol.ICloseDlgListener;
import com.privera.android.horque.protocol.ProtocolDialog;
import com.privera.android.horque.protocol.SharedInfoService;

import java.io.File;

public class WelcomActivity extends WelcomBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything else, so the flag reads false until StaticInit has finished
        // copying.
        Consts.isAssetsCopied = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        StaticInit();

        showProtocolDialog();
    }


    private void StaticInit()
    {
        // An empty string stands in when the internal files directory is unavailable.
        String internalDir = getFilesDir() != null ? getFilesDir().getAbsolutePath() : "";

        NativeBindings.internalDir = internalDir;

        // Both external fields receive the same external files directory, and both fall back to
        // empty strings when storage is not mounted or no directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = getExternalFilesDir(null);
            String externalDir = externalFilesDir != null
                    ? externalFilesDir.getAbsolutePath()
                    : "";
            NativeBindings.externalDir = externalDir;
            NativeBindings.externalCacheDir = externalDir;
        } else {
            NativeBindings.externalDir = "";
            NativeBindings.externalCacheDir = "";
        }
        Utils.copyAssetsFileToPhone(this);

        Consts.isAssetsCopied = true;
    }

    private void showProtocolDialog() {
        // Either a stored agreement or any non-empty DOTSHOWUSERRULE manifest value skips the
        // dialog. Both paths call afterAgreePro before starting HorqueActivity.
        if (SharedInfoService.getInstance(this).getIsAgreeProtocol() || !getShowUserRuleSetting().isEmpty()) {
            HorqueApplication.INSTANCE.afterAgreePro();
            Intent intent = new Intent(WelcomActivity.this, HorqueActivity.class);
            startActivity(intent);
            finish();

        } else {
            showProtocol();
        }
    }
    public String getShowUserRuleSetting()
    {
        String showUserRule="";
        try {
            String pkgName = getPackageName();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The resulting exception is
            // caught below, and the method then returns "".
            String value = appInfo.metaData.getString("DOTSHOWUSERRULE");
            if(value !=null) {
                showUserRule = value;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return showUserRule;
    }

    private ProtocolDialog.ProtocolDialogCallback dialogCallback = new ProtocolDialog.ProtocolDialogCallback() {
        @Override
        public void okCallback(boolean agreePro) {
            HorqueApplication.INSTANCE.afterAgreePro();
            Intent intent = new Intent(WelcomActivity.this, HorqueActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void cancelCallback() {
            WelcomActivity.this.finish();
            // Killing the process after finish ends the whole app, not just this screen.
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    };

    private ICloseDlgListener closeDlgListener = new ICloseDlgListener() {
        @Override
        public void onCloseDlg() {
            WelcomActivity.this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };


    private void showProtocol() {
        View view = LayoutInflater.from(this).inflate(R.layout.main_protocol_dialog_content, null);
        ProtocolDialog dialog = new ProtocolDialog(this, getString(R.string.main_protocol_title), view);
        dialog.setCallback(dialogCallback);
        dialog.setICloseDlgListener(closeDlgListener);
        // Touching outside the dialog does not dismiss it; only its own buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

/*
 * Sends an incoming intent on to IntroActivity or MainActivity and then closes itself. It asks
 * ActivityManager for up to 15 running tasks and keeps those whose root activity class name
 * contains the app's package name. If any kept task has a root other than AlertActivity, the app
 * counts as already running and the intent goes to MainActivity in a cleared task. Otherwise it
 * goes to IntroActivity.
 */
package com.calledor.snaptour.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calledor.snaptour.intro.ui.IntroActivity;
import com.calledor.snaptour.main.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the launching intent through onNewIntent, so a first launch and a later
        // re-delivery follow the same route.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        startApp(intent);
        // Finishing right after forwarding keeps this routing screen out of the back stack.
        finish();
    }

    public void startApp(Intent intent) {

        boolean launchIntro = true;
        ComponentName top  = null;

        // 현재 액티비티의 component 정보를 취득
        ComponentName currentActivityName = new ComponentName(this, AlertActivity.class);

        // 현재 액티비티가 속한 실행 task 정보를 가져온다.
        ArrayList<RunningTaskInfo> runningInfos = runningList(this, currentActivityName);

        // Trace: if the list holds only this task, rooted at AlertActivity, launchIntro stays true
        // and the intro opens. If a second task is rooted at MainActivity, launchIntro becomes
        // false and MainActivity opens. When several tasks match, top ends up as the last match's
        // top activity.
        for(int i = 0; i < runningInfos.size(); i++)
        {
            RunningTaskInfo runningInfo = runningInfos.get(i);
            ComponentName baseActivity  = runningInfo.baseActivity;

            if(!currentActivityName.equals(baseActivity))
            {
                top         = runningInfo.topActivity;
                launchIntro = false;
            }
        }

        startApp(this, intent, launchIntro, top);
    }

    public void startApp(Context context, Intent intent, boolean loginCheck, ComponentName component) {

        if (loginCheck) {
            goIntro(context, intent);
        } else {
            goMain(context, intent);
        }
    }

    private static void goIntro(Context context, Intent intent) {
        // setFlags drops any flags the incoming intent already carried before the launch flags are
        // applied.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, IntroActivity.class);
        context.startActivity(intent);
    }

    private static void goMain(Context context, Intent intent) {
        // addFlags keeps the intent's existing flags. CLEAR_TASK together with NEW_TASK empties
        // the target task before MainActivity starts in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public ArrayList<RunningTaskInfo> runningList(Context context, ComponentName currentActivityName)
    {
        RunningTaskInfo rti;
        ArrayList<RunningTaskInfo> runningList  = new ArrayList<>();
        ActivityManager am                      = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list              = am.getRunningTasks(15);
        Iterator<RunningTaskInfo> itr           = list.iterator();

        ///////////////////////////////////////////////
        // 실행되는 전체 task 목록을 가져온다.
        ///////////////////////////////////////////////
        while(itr.hasNext()) {

            rti = itr.next();
            String baseActivity = rti.baseActivity.getClassName();
            String topActivity = rti.topActivity.getClassName();
            // This is a substring test, so any class name containing the package name string
            // qualifies.
            if(baseActivity.contains(currentActivityName.getPackageName()))
            {
                runningList.add(rti);
            }
        }
        if(list != null)
        {
            list.clear();
        }

        return runningList;
    }

}

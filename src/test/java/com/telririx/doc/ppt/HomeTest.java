/*
 * Covers home behaviour that depends on shared state. The update prompt compares the stored
 * version code with the app's own code. A posted saved KdocData is stored and shown in the 文档
 * list, and a posted expiry event marks the stored user as quit.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.view.UpVersionView;
import com.telririx.doclib.data.KdocData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: its tabs, the update prompt, and the events it hands on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        TestApp.backend();
        home = TestApp.start();
    }

    @Test
    public void noUpdatePromptWhenConfigHasThisVersion() {
        // The config carries this app's version, so no UpVersionView is added.
        assertNull(TestApp.find(home, UpVersionView.class));
    }

    @Test
    public void updatePromptWhenConfigHasANewerVersion() {
        // A stored code one above appCode counts as newer; a second HomeActivity is built because
        // the check runs while the screen is set up.
        SharedUtils.setVerCode(home, UserUtils.appCode + 1);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(TestApp.find(again, UpVersionView.class));
    }

    @Test
    public void savedDocumentLandsInTheDocTab() {
        TestApp.click(home, R.id.tvTabDoc);
        KdocData data = new KdocData();
        data.setName("周报");
        data.setFormat("pptx");
        data.setSaveStatus(true);
        // Posting saved data on the bus makes home store the document and refresh its list, so
        // both the DAO and the adapter are polled.
        EventBus.getDefault().post(data);
        TestApp.waitFor(() -> DaoManager.getInstance(home).findDoc("周报", "pptx") != null);
        RecyclerView docs = home.findViewById(R.id.recyclerDocs);
        TestApp.waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getItemCount() > 0);
    }

    @Test
    public void expiredTokenLogsTheUserOut() {
        UserBean user = new UserBean();
        user.setToken("old");
        SharedUtils.setUserInfo(home, new Gson().toJson(user));
        UserUtils.token = null;
        ExpiredEventMsg msg = new ExpiredEventMsg();
        msg.setType(4444);
        EventBus.getDefault().post(msg);
        // The quit flag is read from the stored user info, parsed again on each poll.
        TestApp.waitFor(() -> new Gson().fromJson(SharedUtils.getUserInfo(RuntimeEnvironment.getApplication()), UserBean.class).isQuit());
    }
}

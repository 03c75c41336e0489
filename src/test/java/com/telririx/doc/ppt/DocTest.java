/*
 * Drives the document features end to end under Robolectric. setUp starts the app against the
 * local backend, grants storage access and switches to the 文档 tab. Documents are made either
 * through the UI or directly through DaoManager by usedTemplate, and fileOf locates each one's
 * file from its base path, name and format. openEditor reaches the web office editor by playing
 * the sign-in redirect and the JavaScript bridge callbacks by hand, because no real page runs. row
 * and more find document rows and their ⋯ actions by visible text.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.activity.DocLimitActivity;
import com.telririx.doc.ppt.activity.DocManagerActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.NewDocActivity;
import com.telririx.doc.ppt.activity.SettingActivity;
import com.telririx.doc.ppt.activity.TransformActivity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.SharedDocUtils;
import com.telririx.doclib.web.kdoc.callback.JsKdocCallbackReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Documents: the 文档 tab, the web office, new, manage, send, convert, import and the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class DocTest {

    /**
     * The local page that KdocActivity loads after sign-in; openEditor waits for it before
     * reporting the page as finished.
     */
    private static final String KDOC_PAGE = "file:///android_asset/kdoc.html";
    /**
     * The bundled blank presentation; documents made or saved from it must match it byte for byte.
     */
    private static final Path BLANK = Paths.get("src/main/assets/doc/pptx_empty.pptx");

    private HomeActivity home;
    private DaoManager dao;

    @Before
    public void setUp() {
        TestApp.backend();
        Application app = RuntimeEnvironment.getApplication();
        // The user has granted storage access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = TestApp.start();
        dao = DaoManager.getInstance(home);
        // Every test starts on 文档, so row() finds document rows on home without a tab switch.
        TestApp.click(home, R.id.tvTabDoc);
    }

    /** 新建 makes a blank presentation in the web office; back names it and saves it into 文档. */
    @Test
    public void newBlankDocumentIsMadeSavedAndListed() throws Exception {
        TestApp.click(home, R.id.fabCreate);
        NewDocActivity newDoc = TestApp.next(home, NewDocActivity.class);
        TestApp.click(newDoc, R.id.rlCreateDoc);
        KdocActivity kdoc = openEditor(newDoc);

        // Back on the editor asks for a name before saving; the EditText found next is that
        // prompt's field.
        back(kdoc);
        TestApp.find(kdoc, EditText.class).setText("季度汇报");
        TestApp.clickText(kdoc, "保存");
        // The editor finishes only after saving, so the database and file checks after this wait
        // see the result.
        TestApp.waitFor(kdoc::isFinishing);

        Doc doc = dao.findDoc("季度汇报", "pptx");
        assertEquals(1, doc.getStatus());
        assertArrayEquals(Files.readAllBytes(BLANK), Files.readAllBytes(fileOf(doc)));
        TestApp.waitFor(() -> row(home, "季度汇报") != null);
    }

    /** A used template opens through DocLimitActivity; the web office's save replaces the local copy. */
    @Test
    public void usedTemplateOpensThroughDocLimitAndItsSaveComesBack() throws Exception {
        KdocData data = usedTemplate("年终总结", Integer.MAX_VALUE);
        DocLimitActivity limit = docLimit(data);
        TestApp.click(limit, R.id.tvUseEdit);
        KdocActivity kdoc = openEditor(limit);
        Doc doc = dao.findDoc(data.getId());
        // The file is overwritten so that the later byte comparison passes only if the local copy
        // is written again after the save.
        Files.write(fileOf(doc), "stale".getBytes(StandardCharsets.UTF_8));

        back(kdoc);
        // Delivers the page's KDOCSAVE callback through the bridge receiver, as the editor page
        // would after a finished save.
        JsKdocCallbackReceiver.create().executeCallback("KDOCSAVE", "{\"result\":\"ok\"}");
        TestApp.waitFor(kdoc::isFinishing);

        assertEquals(1, doc.getStatus());
        assertTrue(doc.getKlink_url().startsWith(home.getString(R.string.server_url) + "kdoc/edit/"));
        assertArrayEquals(Files.readAllBytes(BLANK), Files.readAllBytes(fileOf(doc)));
        assertNotNull(row(home, "年终总结"));
    }

    /** A purchase opens the document in other apps for 31 days; after that only VIP does. */
    @Test
    public void sendingIsOpenForAPurchaseWithin31Days() throws Exception {
        KdocData data = usedTemplate("招商方案", Integer.MAX_VALUE);
        DocLimitActivity limit = docLimit(data);
        TestApp.click(limit, R.id.btnUseOther);
        // btnUseOther must start ACTION_VIEW through the app's FileProvider authority, with the
        // document's file name as the last segment.
        Intent view = shadowOf(limit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.telririx.doc.ppt.file.provider", view.getData().getAuthority());
        assertEquals("招商方案.pptx", view.getData().getLastPathSegment());
        assertNull(TestApp.find(limit, VipTipsView.class));

        // The same document, bought 32 days ago.
        dao.findDoc(data.getId()).setCreateTime(System.currentTimeMillis() / 1000 - 32 * 86400);
        // createTime counts seconds, so 32 × 86400 = 2,764,800 s puts it one day past the 31-day
        // window; sharing must now show the VIP prompt and start nothing.
        TestApp.click(limit, R.id.btnShare);
        assertNotNull(TestApp.find(limit, VipTipsView.class));
        assertNull(shadowOf(limit).getNextStartedActivity());
    }

    /** A row opens the editor; ⋯ renames (with its checks) and deletes into the recycle bin. */
    @Test
    public void documentsOpenRenameAndMoveToTheRecycleBin() throws Exception {
        KdocData data = usedTemplate("工作计划", 0);
        // The row appears only after usedTemplate's posted event reloads the list, so the test
        // polls for it.
        TestApp.waitFor(() -> row(home, "工作计划") != null);
        row(home, "工作计划").performClick();
        // A row tap starts KdocActivity directly with the file path, without the sign-in flow that
        // openEditor plays.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(KdocActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fileOf(dao.findDoc(data.getId())).toString(), open.getStringExtra("filePath"));

        more(home, "工作计划", "重命名");
        // The unchanged name and then an empty one must each be refused with their own toast
        // before a real rename is accepted.
        TestApp.clickText(home, "保存");
        assertEquals("文档名称未改变", ShadowToast.getTextOfLatestToast());
        TestApp.find(home, EditText.class).setText("");
        TestApp.clickText(home, "保存");
        assertEquals("请输入演示名称", ShadowToast.getTextOfLatestToast());
        TestApp.find(home, EditText.class).setText("工作计划终稿");
        TestApp.clickText(home, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Doc doc = dao.findDoc(data.getId());
        assertEquals("工作计划终稿", doc.getName());
        // fileOf builds the path from the new name, so this passes only if the file on disk was
        // renamed as well.
        assertTrue(Files.exists(fileOf(doc)));
        TestApp.waitFor(() -> row(home, "工作计划终稿") != null);

        more(home, "工作计划终稿", "删除");
        TestApp.clickText(home, "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting from 文档 keeps the record and moves it into the recycle folder.
        assertEquals(SharedUtils.getRecycleFolderID(home), doc.getFolderId());
        TestApp.waitFor(() -> row(home, "工作计划终稿") == null);
    }

    /** 设置 → 回收站; a document is restored to 文档, another is deleted with its file. */
    @Test
    public void recycleBinRestoresAndDeletesForGood() throws Exception {
        KdocData kept = usedTemplate("旧方案", 0);
        KdocData gone = usedTemplate("草稿", 0);
        // Both documents are recycled through the DAO, so the bin is reached without the UI delete
        // flow.
        dao.recycleDoc(kept.getId(), home);
        dao.recycleDoc(gone.getId(), home);
        // The path is taken now because after the final delete findDoc returns null and fileOf can
        // no longer be built.
        Path goneFile = fileOf(dao.findDoc(gone.getId()));
        TestApp.click(home, R.id.tvTabMy);
        TestApp.click(home, R.id.tvSetting);
        SettingActivity setting = TestApp.next(home, SettingActivity.class);
        TestApp.click(setting, R.id.tvRecovery);
        DocManagerActivity bin = TestApp.next(setting, DocManagerActivity.class);

        more(bin, "草稿", "删除");
        TestApp.clickText(bin, "删除");
        assertNull(dao.findDoc(gone.getId()));
        // Deleting from the bin removes the file as well as the record.
        assertFalse(Files.exists(goneFile));
        TestApp.waitFor(() -> row(bin, "草稿") == null);

        row(bin, "旧方案").performClick();
        TestApp.clickText(bin, "恢复");
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        // Restoring puts the document back in the root folder, the one the 文档 tab lists.
        assertEquals(SharedUtils.getRootFolderID(home), dao.findDoc(kept.getId()).getFolderId());
        TestApp.click(home, R.id.tvTabDoc);
        TestApp.waitFor(() -> row(home, "旧方案") != null);
    }

    /** Conversion (from 应用 and from ⋯) and import stop at the VIP prompt for a non-member. */
    @Test
    public void conversionAndImportNeedVip() throws Exception {
        TestApp.click(home, R.id.tvTabApply);
        // The tiles need some main looper time before they are laid out; clickable then climbs
        // from the found label to the tile.
        TestApp.idle(100);
        clickable(TestApp.findText(home.getWindow().getDecorView(), "PPT转PDF")).performClick();
        TransformActivity transform = TestApp.next(home, TransformActivity.class);
        TestApp.click(transform, R.id.tvSelectDoc);
        // For a non-member, selecting a document only shows the VIP prompt with this conversion's
        // text and starts no activity.
        assertNotNull(TestApp.findText(TestApp.find(transform, VipTipsView.class), "PPT转PDF，会员用户独享使用"));
        assertNull(shadowOf(transform).getNextStartedActivity());

        TestApp.click(home, R.id.tvTabDoc);
        usedTemplate("课件", 0);
        TestApp.waitFor(() -> row(home, "课件") != null);
        more(home, "课件", "格式转换");
        assertNotNull(TestApp.find(home, VipTipsView.class));
        assertNull(shadowOf(home).getNextStartedActivity());

        TestApp.click(home, R.id.fabCreate);
        NewDocActivity newDoc = TestApp.next(home, NewDocActivity.class);
        TestApp.click(newDoc, R.id.rlExportDoc);
        assertNotNull(TestApp.findText(TestApp.find(newDoc, VipTipsView.class), "此项功能，会员用户独享使用"));
        assertNull(shadowOf(newDoc).getNextStartedActivity());
    }

    /** A stored web office session that the service no longer knows leads to its sign-in page again. */
    @Test
    public void staleWebOfficeSessionSignsInAgain() {
        // Plants a token and session id that the local backend does not know, so the editor must
        // end on the sign-in page instead of opening the document.
        SharedDocUtils.setWpsToken(home, "{\"access_token\":\"old\",\"refresh_token\":\"old\",\"openid\":\"o1\"}");
        SharedDocUtils.setWpsSid(home, "old-sid");
        TestApp.click(home, R.id.fabCreate);
        NewDocActivity newDoc = TestApp.next(home, NewDocActivity.class);
        TestApp.click(newDoc, R.id.rlCreateDoc);
        KdocActivity kdoc = TestApp.next(newDoc, KdocActivity.class);
        ShadowWebView page = shadowOf((WebView) kdoc.findViewById(R.id.webKdoc));
        TestApp.waitFor(() -> page.getLastLoadedUrl() != null);
        // Gives the check of the stored session time to answer before the final URL is read.
        TestApp.idle(500);
        assertTrue(page.getLastLoadedUrl().startsWith("https://openapi.wps.cn/oauthapi/v2/authorize?"));
    }

    /**
     * Plays the outside sign-in page (its redirect with a code) and the browser (kdoc.html loads,
     * then the editor frame), and returns the editor once the document's link is shown.
     */
    private KdocActivity openEditor(Activity from) {
        KdocActivity kdoc = TestApp.next(from, KdocActivity.class);
        WebView web = kdoc.findViewById(R.id.webKdoc);
        ShadowWebView page = shadowOf(web);
        // The app must put this redirect into the authorize URL; the client is then called with it
        // plus a code, as the sign-in page would do.
        String redirect = SharedDocUtils.getWpsRedirectUrl(kdoc);
        assertTrue(page.getLastLoadedUrl().startsWith("https://openapi.wps.cn/oauthapi/v2/authorize?"));
        assertTrue(page.getLastLoadedUrl().contains("redirect_uri=" + redirect));
        page.getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?code=c1&state=STATE");
        // Handling the redirect loads the local kdoc page; its finish is reported by hand because
        // Robolectric's WebView never loads pages.
        TestApp.waitFor(() -> KDOC_PAGE.equals(page.getLastLoadedUrl()));
        page.getWebViewClient().onPageFinished(web, KDOC_PAGE);
        // RecordingWebView keeps the scripts the app runs; the Kdoc.loadUrl call must name an edit
        // URL under the app's server.
        TestApp.waitFor(() -> RecordingWebView.script(web, "javascript:Kdoc.loadUrl('") != null);
        assertTrue(RecordingWebView.script(web, "javascript:Kdoc.loadUrl('").contains(kdoc.getString(R.string.server_url) + "kdoc/edit/"));
        // Reports through the bridge that the editor frame has loaded, the last signal a real page
        // would send.
        JsKdocCallbackReceiver.create().executeCallback("KDOCLOAD", "true");
        return kdoc;
    }

    private static void back(Activity activity) {
        // Calls onKeyDown so the activity's own back handling runs, then drains the looper so any
        // prompt it opens is shown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.idle(0);
    }

    /** A template document as the use flow leaves it: stored, copied, saved, tied to its order, announced. */
    private KdocData usedTemplate(String name, long orderId) throws Exception {
        // Builds the record as the use flow leaves it: store it, take its id and base path, copy
        // the blank file into place, mark it saved, tie it to the order, then post the data so the
        // home list reloads.
        KdocData data = new KdocData();
        data.setFormat("pptx");
        data.setName(name);
        data.setName(true);
        Doc doc = dao.addDoc(data, home);
        data.setId(doc.getID());
        data.setBasePath(dao.findBasePath(doc.getPathId()).getBasePath());
        // Files.copy fails when the target exists, so each name can be used only once per test.
        Files.copy(BLANK, fileOf(doc));
        data.setSaveStatus(true);
        dao.updateDoc(data, home);
        dao.updateDocProduct(doc.getID(), orderId, 117);
        EventBus.getDefault().post(data);
        // Returns the DAO's KdocData for the stored record, not the object built here.
        return dao.getKdocData(doc);
    }

    private DocLimitActivity docLimit(KdocData data) {
        Intent intent = new Intent(home, DocLimitActivity.class).putExtra("kdocData", data);
        return Robolectric.buildActivity(DocLimitActivity.class, intent).setup().get();
    }

    private Path fileOf(Doc doc) {
        // Name and format are appended to the stored base path with no separator added, so the
        // base path must already end with one.
        return new File(dao.findBasePath(doc.getPathId()).getBasePath() + doc.getName() + "." + doc.getFormat()).toPath();
    }

    /** Opens a row's ⋯ sheet and taps one of its actions. */
    private static void more(Activity activity, String name, String action) {
        // Drains the looper so the list is laid out before the lookup, and again after the tap so
        // the sheet is shown before its action is found by text.
        TestApp.idle(0);
        assertTrue(row(activity, name).findViewById(R.id.ibtnMore).performClick());
        TestApp.idle(0);
        TestApp.clickText(activity, action);
    }

    /** The shown document row named so, or null. */
    private static View row(Activity activity, String name) {
        TestApp.idle(0);
        TextView label = (TextView) TestApp.findText(activity.getWindow().getDecorView(), name);
        // Only a match on tvDocName counts, so a toast or dialog with the same words is never
        // taken for a row.
        return label == null || label.getId() != R.id.tvDocName ? null : clickable(label);
    }

    private static View clickable(View view) {
        // Climbs until it reaches a clickable view; callers pass views inside a clickable row,
        // since the decor view's parent is not a View and the cast would fail.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}

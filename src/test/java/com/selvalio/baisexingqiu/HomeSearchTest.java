/*
 * Exercises HomeSearchActivity against the doctors held in the server state. Results sit in a
 * PullToRefreshListView whose inner ListView wraps a SearchAdapter in a HeaderViewListAdapter;
 * resultAdapter unwraps it. listedNames waits until the result list is visible and the search
 * button disabled before reading names. pick opens a filter popup and clicks the row showing a
 * given name, found by rendering each row. addTwelveOrthopaedists and loadTheSecondPage build and
 * fetch a second page, since the first page of results holds ten.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.SearchAdapter;
import com.selvalio.model.SearchList;
import com.selvalio.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Doctor;
import standin.StandInServer;
import standin.State;

/** Doctor search from the home's search box, its filters, groups and a result's actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppTestSupport {

    private static HomeSearchActivity openSearch(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        // Without a keyword the screen opens without searching, which the filter and group tests
        // need. With a keyword it searches on start, as the paging tests rely on.
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        return launch(HomeSearchActivity.class, intent);
    }

    private static PullToRefreshListView resultView(HomeSearchActivity search) {
        return (PullToRefreshListView) search.findViewById(R.id.msg_lv);
    }

    private static ListView results(HomeSearchActivity search) {
        return resultView(search).getRefreshableView();
    }

    private static SearchAdapter resultAdapter(HomeSearchActivity search) {
        // Because of the header, list positions run one ahead of adapter positions; that is why a
        // result is clicked at list position 1 below.
        return (SearchAdapter) ((HeaderViewListAdapter) results(search).getAdapter()).getWrappedAdapter();
    }

    /** Waits for the answer of a search, then names the doctors listed. */
    private static List<String> listedNames(final HomeSearchActivity search) {
        // a search disables its button when its answer is shown
        assertTrue(waitFor(() -> resultView(search).getVisibility() == View.VISIBLE
                && !search.findViewById(R.id.searchbtn).isEnabled()));
        List<String> names = new ArrayList<>();
        SearchAdapter adapter = resultAdapter(search);
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /** Picks the row with that text in the filter popup that the button opens. */
    private static void pick(HomeSearchActivity search, int button, int list, final String name) {
        search.findViewById(button).performClick();
        // The popup is the latest one the application shadow recorded, so this must follow the
        // button's click.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView lv = (ListView) pop.getContentView().findViewById(list);
        // Rows may arrive after the popup opens, so the test waits until the name is found before
        // clicking its position.
        waitFor(() -> position(lv.getAdapter(), name) >= 0);
        // The view and id are passed as null and 0; the test relies on the listener choosing by
        // position.
        lv.performItemClick(null, position(lv.getAdapter(), name), 0);
    }

    /** Twelve more doctors of the 骨科 department than the seed holds: with 赵磊, 13 results, two pages. */
    private static void addTwelveOrthopaedists() {
        State s = StandInServer.state();
        for (int i = 0; i < 12; i++) {
            // Each doctor gets a fresh id from the state and is added straight to its doctor list
            // before the search runs.
            Doctor d = new Doctor();
            d.id = s.newId();
            d.name = "骨科医生" + i;
            d.department = "0202";
            s.fillNames(d);
            s.doctors.add(d);
        }
    }

    /** Scrolls the 骨科 results to their end and waits for the second page. */
    private static void loadTheSecondPage(final HomeSearchActivity search) {
        ListView list = results(search);
        // Selecting the last row stands for scrolling to the end, which is what triggers the next
        // page.
        list.setSelection(list.getCount() - 1);
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper by 20 ms, so delayed callbacks of the refresh
            // view get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return resultAdapter(search).getCount() == 13; // 12 + 赵磊
        }));
    }

    private static int position(Adapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is rendered with a throwaway ListView parent, and its R.id.name text is
            // compared with the wanted name.
            View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return i;
            }
        }
        // -1 means not found yet, so waitFor keeps polling in pick.
        return -1;
    }

    @Test
    public void aKeywordSubmittedOnHomeListsTheMatchingDoctorsOnly() {
        HomePushTest.logIn("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        EditText box = (EditText) home.findViewById(R.id.searchEt);
        box.setText("外科");
        // Submitting with the IME search action starts HomeSearchActivity. It also stores the
        // keyword with a trailing comma under searchhistory.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("外科,", SPUtils.get(home, "searchhistory", ""));

        HomeSearchActivity search = launch(HomeSearchActivity.class, next);
        List<String> names = listedNames(search);
        assertEquals(2, names.size());
        assertTrue(names.contains("陈静"));   // 心胸外科
        assertTrue(names.contains("赵磊"));   // 骨科, under 外科
        // The history list shows the keyword just searched at its top.
        assertEquals("外科", ((ListView) search.findViewById(R.id.searchhistoryLv)).getAdapter().getItem(0));
    }

    @Test
    public void theCodesChecksOnAnEmptySearchAndAHospitalWithoutProvince() {
        HomePushTest.logIn("13800000001");
        HomeSearchActivity search = openSearch(null);
        // An empty search and the hospital filter before a province are each refused with a toast,
        // and the result list stays GONE.
        search.findViewById(R.id.searchbtn).performClick();
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.hosbtn).performClick();
        assertEquals("请先选择省份信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, resultView(search).getVisibility());
    }

    @Test
    public void theFiltersNarrowTheSearch() {
        HomePushTest.logIn("13800000001");
        HomeSearchActivity search = openSearch(null);
        // The position filter alone gives two doctors. After a province and a hospital are also
        // picked, the next search gives one.
        pick(search, R.id.posbtn, R.id.arealv, "主治医师");
        search.findViewById(R.id.searchbtn).performClick();
        List<String> names = listedNames(search);
        assertEquals(2, names.size());
        assertTrue(names.contains("王建国") && names.contains("陈静"));

        pick(search, R.id.areabtn, R.id.arealv, "广东省");
        pick(search, R.id.hosbtn, R.id.arealv, "中山大学附属第一医院");
        search.findViewById(R.id.searchbtn).performClick();
        names = listedNames(search);
        assertEquals(1, names.size());
        assertEquals("王建国", names.get(0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        addTwelveOrthopaedists();
        HomePushTest.logIn("13800000001");
        HomeSearchActivity search = openSearch("骨科");
        // With 13 matches, the first page shows 10 and pulling from the end stays enabled.
        assertEquals(10, listedNames(search).size());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, resultView(search).getMode());

        loadTheSecondPage(search);
        // Once all 13 are listed there is nothing more to load, so the mode becomes DISABLED.
        assertEquals(PullToRefreshBase.Mode.DISABLED, resultView(search).getMode());
    }

    @Test
    public void aHistoryEntryTappedAfterTheNextPageListsItsOwnFirstPage() {
        addTwelveOrthopaedists();
        HomePushTest.logIn("13800000001");
        // The history is seeded in the same comma-terminated form the home screen writes, as
        // checked above.
        SPUtils.put(RuntimeEnvironment.getApplication(), "searchhistory", "陈静,");
        HomeSearchActivity search = openSearch("骨科");
        assertEquals(10, listedNames(search).size());
        loadTheSecondPage(search);

        ListView history = (ListView) search.findViewById(R.id.searchhistoryLv);
        // 骨科 is placed at position 0 when searched, which pushes 陈静 to position 1.
        assertEquals("陈静", history.getAdapter().getItem(1)); // after the keyword just searched
        history.performItemClick(null, 1, 0);
        // A single 陈静 shows that the tapped entry's first page replaced the 13 rows rather than
        // being added to them.
        List<String> names = listedNames(search);
        assertEquals(1, names.size());
        assertEquals("陈静", names.get(0));
    }

    @Test
    public void aResultOpensTheResumeAndItsTransferPassesTheTrialCheck() {
        // LI is made a friend of ZHANG first, so the result is marked as a friend and offers its
        // action.
        StandInServer.state().contacts.befriend(10001, 10002);
        HomePushTest.logIn("13800000002");
        HomeSearchActivity search = openSearch("张明华");
        assertEquals(1, listedNames(search).size());
        ListView list = results(search);
        list.performItemClick(null, 1, 0);
        Intent resume = shadowOf(search).getNextStartedActivity();
        assertEquals(JianliActivity.class.getName(), resume.getComponent().getClassName());
        // The doctor id travels as a string extra, together with isfriend set to true.
        assertEquals("10001", resume.getStringExtra("friendid"));
        assertTrue(resume.getBooleanExtra("isfriend", false));

        View action = resultAdapter(search).getView(0, null, list).findViewById(R.id.do_action);
        // For a verified friend, do_action is visible and opens FastTransferActivity. The docs map
        // there is keyed by the doctor id as a string.
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        Intent transfer = shadowOf(search).getNextStartedActivity();
        assertEquals(FastTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertTrue(((HashMap<?, ?>) transfer.getSerializableExtra("docs")).containsKey("10001"));
    }

    @Test
    public void anUnverifiedDoctorsTransferGoesToTheTrialCheck() {
        // 13800000005 is the unverified doctor, as in MineTest, so the same action leads to
        // UnAuthActivity instead.
        HomePushTest.logIn("13800000005");
        HomeSearchActivity search = openSearch("张明华");
        assertEquals(1, listedNames(search).size());
        resultAdapter(search).getView(0, null, results(search)).findViewById(R.id.do_action).performClick();
        assertEquals(UnAuthActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedGroupListsItsDoctors() {
        HomePushTest.logIn("13800000002");
        HomeSearchActivity search = openSearch(null);
        final ListView groups = (ListView) search.findViewById(R.id.grouplv);
        // LI's screen is expected to list two recommended groups. The first of them, 心血管疾病专家组, is
        // passed on as the item extra.
        waitFor(() -> groups.getAdapter().getCount() == 2);
        groups.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(FastTransgerGroupSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("心血管疾病专家组", ((GroupView) next.getSerializableExtra("item")).getName());

        FastTransgerGroupSearchActivity group = launch(FastTransgerGroupSearchActivity.class, next);
        final ListView members = ((PullToRefreshListView) group.findViewById(R.id.msg_lv)).getRefreshableView();
        assertTrue(waitFor(() -> members.getAdapter().getCount() == 3)); // the header row + two
        List<String> names = new ArrayList<>();
        // The loop starts at 1 to skip the header row.
        for (int i = 1; i < 3; i++) {
            names.add(((SearchList) members.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.contains("张明华") && names.contains("陈静"));
    }
}

/*
 * Hosts a drawer-based shell: a toolbar, a side menu and a frame where pages, named by the tags
 * "MainFragment", "AllTagFragment", "FavoriteFragment" and "SettingFragment", are added once and
 * then shown or hidden. Menu clicks post a TagPair on EventBus, which this activity receives while
 * started and passes to navigate, which switches the page and restyles the toolbar; the main
 * page's subject leads to the all-tag page. The current page's tag is saved and reopened in
 * onPostCreate after recreation. initViews also starts a looping frame animation in the toolbar
 * that opens an ad wall, and preloads that ad; onDestroy recycles the animation bitmaps.
 */
package com.teltator.moretags.main2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.teltator.chasing.login.LoginActivity;
import com.teltator.chasing.login.SharePreferceManager;
import com.teltator.follower.R;
import com.teltator.moretags.alltag.AllTagFragment;
import com.teltator.moretags.base.BaseFragment;
import com.teltator.moretags.base.SettingsFragment;
import com.teltator.moretags.zcmkz.TagManager;
import com.teltator.moretags.instag.TagPair;
import com.teltator.moretags.main.MainFragment;
import com.teltator.moretags.model.BaseActivity;
import com.tornedex.getxapi.SettingManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * Page last passed to showFragment; its tag decides what gets hidden next, what back does, and
     * what is saved in onSaveInstanceState.
     */
    private BaseFragment currentFragment;

    private Toolbar toolbar;
    private FrameLayout frameLayout;
    private ImageView headImage;
    private TextView descriptionText;
    private RecyclerView menuRecycler;
    private DrawerLayout drawer;

    /**
     * Loads the drawable and tints it with the given color resource; if the resource lookup
     * returns null, null is returned untinted.
     */
    private Drawable getTintedDrawable(int resId, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(getResources(), color, null));
        }
        return drawable;
    }

    private MenuAdapter menuAdapter;

    /**
     * Unknown tags fall back to a new main page, which showFragment then adds under that unknown
     * tag.
     */
    private BaseFragment createFragment(String tag) {
        BaseFragment f = null;
        switch (tag) {
            case "MainFragment":
                f = createMainFragment();
                break;
            case "AllTagFragment":
                f = createAllTagFragment();
                break;
            case "FavoriteFragment":
                f = new FavoriteFragment();
                break;
            case "SettingFragment":
                f = new SettingsFragment();
                break;
            default:
                f = createMainFragment();
                break;
        }
        return f;
    }

    /**
     * show is false only for the all-tag page, so the main page stays visible beneath it; for
     * example, Main to AllTag leaves Main unhidden, while AllTag back to Main hides AllTag,
     * because non-main pages are hidden regardless of show.
     */
    private void navigate(String from, String to) {
        showFragment(to, !"AllTagFragment".equals(to));
        updateToolbar(to);
    }

    private void showFragment(String tag, boolean show) {
        // TextUtils.isEmpty also covers null, so a missing tag does nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Lookup by tag reuses a page already added, including one the system restored, so each
        // page is created at most once.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
        } else if (fragment instanceof MainFragment && !((MainFragment) fragment).getSubject().hasObservers()) {
            // A main page restored with a recreated activity has a new subject that nothing
            // subscribes to yet.
            ((MainFragment) fragment).getSubject().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    navigate("MainFragment", "AllTagFragment");
                }
            });
        }
        FragmentTransaction tr = fm.beginTransaction();
        // Adding with the tag is what lets the findFragmentByTag above find it on later calls.
        if (!fragment.isAdded()) {
            tr.add(R.id.frame, fragment, tag);
        } else {
            tr.show(fragment);
        }
        // show only matters when leaving the main page; any other current page is always hidden.
        if (currentFragment != null) {
            if (currentFragment.getTag().equals("MainFragment")) {
                if (show) {
                    tr.hide(currentFragment);
                }
            } else {
                tr.hide(currentFragment);
            }
        }

        // Allowed after state is saved; the transaction runs asynchronously.
        tr.commitAllowingStateLoss();

        // Updated right away, before the commit has run, so back and save see the new page at
        // once.
        currentFragment = (BaseFragment) fragment;
    }

    private View.OnClickListener navigationClickListener;

    /**
     * The main page unlocks the drawer and its home icon opens it; the three other pages lock the
     * drawer closed and use a back icon that returns to the main page. A tag matching no case
     * leaves the toolbar as it was.
     */
    private void updateToolbar(String tag) {
        switch (tag) {
            case "MainFragment":
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                toolbar.setTitle(com.wang.avi.R.string.app_name);
                toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_home, android.R.color.black));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer != null) {
                            drawer.openDrawer(Gravity.LEFT);
                        }
                    }
                });
                break;
            case "AllTagFragment":
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setTitle(R.string.menu_class);
                toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_back, android.R.color.black));
                toolbar.setNavigationOnClickListener(createNavigationClick(tag));
                break;
            case "FavoriteFragment":
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setTitle(R.string.favorites_tags);
                toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_back, android.R.color.black));
                toolbar.setNavigationOnClickListener(createNavigationClick(tag));
                break;
            case "SettingFragment":
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setTitle(R.string.settings);
                toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_back, android.R.color.black));
                toolbar.setNavigationOnClickListener(createNavigationClick(tag));
                break;
        }
    }

    /**
     * The listener is created on the first call and then shared, so from stays fixed at the first
     * caller's tag. It only feeds the from argument, and the target is always MainFragment.
     */
    @NonNull
    private View.OnClickListener createNavigationClick(final String from) {
        if (navigationClickListener == null) {
            navigationClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate(from, "MainFragment");
                }
            };
        }
        return navigationClickListener;
    }

    /**
     * Shows the main page first; on first start currentFragment is null, so nothing is hidden. The
     * menu is rebuilt on every drawer open so the favorites count is current; menuAdapter is
     * assigned later in setupMenu, which runs before any drawer can be opened.
     */
    private void setupDrawer() {
        showFragment("MainFragment", false);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                menuAdapter.updateItems(buildMenuItems());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Needs menuRecycler from initViews, so it must follow it in onCreate.
     */
    private void setupMenu() {
        menuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new MenuAdapter(this, buildMenuItems());
        menuRecycler.setAdapter(menuAdapter);
    }

    /**
     * Caches the four views of one item_menu_item row.
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView arrow;
        private TextView number;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgv_icon);
            title = itemView.findViewById(R.id.tv_menu);
            arrow = itemView.findViewById(R.id.imgv_skip);
            number = itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Keeps the list it was given and changes it in place through updateItems; each row click
     * posts a TagPair from "MainFragment" to the row's tag.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        private List<MenuItem2> items;

        private Context context;

        public MenuAdapter(Context context, List<MenuItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            final MenuItem2 item = items.get(position);

            holder.icon.setImageDrawable(item.icon);
            holder.title.setText(item.title);
            // A negative count hides the number, as for the settings row with -1; a count of 0 is
            // still shown as "0".
            if (item.count >= 0) {
                holder.number.setText(String.valueOf(item.count));
                holder.number.setVisibility(View.VISIBLE);
            } else {
                holder.number.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delivered to onMessageEvent only while the activity is registered between
                    // onStart and onStop.
                    EventBus.getDefault().post(new TagPair("MainFragment", item.tag));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A null list is ignored; otherwise the held list is cleared and refilled, so the list
         * given at construction must be mutable, as the ArrayList from buildMenuItems is.
         */
        public void updateItems(List<MenuItem2> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One menu row: text, badge count (negative hides it), icon and the page tag it opens.
     */
    private static class MenuItem2 {
        String title;
        int count;
        Drawable icon;
        String tag;

        public MenuItem2(String title, int count, Drawable icon, String tag) {
            this.title = title;
            this.count = count;
            this.icon = icon;
            this.tag = tag;
        }
    }

    /**
     * Any emission from the subject, whatever its value, opens the all-tag page.
     */
    private BaseFragment createMainFragment() {
        MainFragment f = new MainFragment();
        f.getSubject().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                navigate("MainFragment", "AllTagFragment");
            }
        });
        return f;
    }

    private BaseFragment createAllTagFragment() {
        return new AllTagFragment();
    }

    /**
     * Returns true when the left drawer was open and is now closing, so the caller treats the back
     * press as handled.
     */
    private boolean closeDrawerIfOpen() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
            return true;
        }
        return false;

    }

    /**
     * Always two rows: favorites with the current number of favorites, and settings with no badge.
     */
    private List<MenuItem2> buildMenuItems() {
        List<MenuItem2> items = new ArrayList<>();

        MenuItem2 item = new MenuItem2(
                getString(R.string.favorites_tags),
                TagManager.getInstance(this).getFavorites().size(),
                getTintedDrawable(R.mipmap.favorites, R.color.colorRed),
                "FavoriteFragment"
        );

        MenuItem2 setting = new MenuItem2(
                getString(R.string.settings),
                -1,
                getTintedDrawable(R.mipmap.settings, R.color.colorBlue),
                "SettingFragment"
        );

        items.add(item);
        items.add(setting);

        return items;
    }

    /**
     * Order of handling: close an open drawer, else return from any non-main page to the main
     * page, else default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            if (currentFragment != null && !currentFragment.getTag().equals("MainFragment")) {
                navigate(currentFragment.getTag(), "MainFragment");
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * When both flags are true LoginActivity is started, yet this activity still goes on to build
     * its views. initViews must precede setupDrawer and setupMenu, which use the drawer, toolbar
     * and recycler it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingManager manager = SettingManager.getInstance(this);

        if (SharePreferceManager.One.getGxEnable() && manager.isFeatureEnabled()) {
            startActivity(new Intent(this, LoginActivity.class));
        }

        setContentView(com.powerad.tags.R.layout.activity_main);
        initViews();
        setupDrawer();
        setupMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A recreated activity goes back to the page it showed, whose fragment the system has
        // restored. This runs after the window title has been put on the toolbar.
        if (savedInstanceState != null && !"MainFragment".equals(savedInstanceState.getString("current"))) {
            navigate("MainFragment", savedInstanceState.getString("current"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onPostCreate to reopen the same page.
        outState.putString("current", currentFragment.getTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the toolbar animation frames built in initViews.
        recycleAnimation(animationDrawable);
    }

    /**
     * Stops the animation, recycles each frame bitmap not yet recycled and clears every callback,
     * so the drawables no longer refer back to the view.
     */
    private void recycleAnimation(AnimationDrawable anim) {
        if (anim != null) {
            anim.stop();
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                Drawable frame = anim.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    if (!((BitmapDrawable) frame).getBitmap().isRecycled()) {
                        ((BitmapDrawable) frame).getBitmap().recycle();
                    }
                }
                frame.setCallback(null);
            }
            anim.setCallback(null);
        }
    }

    /**
     * Switches to the page requested by a menu item and closes the drawer.
     *
     * @param event source and target page tags
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagPair event) {
        // Switches first, then closes the drawer if it is open, so the new page is visible as the
        // drawer slides away.
        navigate(event.fromTag, event.toTag);
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted while stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected ImageView appWallImage;
    /**
     * Kept as a field so onDestroy can recycle its frames.
     */
    private AnimationDrawable animationDrawable;
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        frameLayout = findViewById(R.id.frame);
        headImage = findViewById(R.id.imgv_head);
        descriptionText = findViewById(R.id.tv_discription);
        menuRecycler = findViewById(R.id.recycler_menu);
        drawer = findViewById(R.id.drawer);

        // The toolbar becomes the action bar before its title, icon and click handler are set.
        setSupportActionBar(toolbar);
        toolbar.setTitle(com.wang.avi.R.string.app_name);
        toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_home, android.R.color.black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer != null) {
                    drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        appWallImage = toolbar.findViewById(R.id.iv_appwall);
        // Fifteen asset frames at 100 ms each, looping, give one 1.5 second cycle.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_01.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_02.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_03.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_04.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_05.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_06.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_07.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_08.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_09.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_10.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_11.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_12.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_13.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_14.png")), 100);
        animationDrawable.addFrame(new BitmapDrawable(getResources(), loadAssetBitmap(this, "lighthouse_sequence_15.png")), 100);
        animationDrawable.setOneShot(false);
        appWallImage.setImageDrawable(animationDrawable);
        animationDrawable.start();

        appWallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppWall();
            }
        });

        // Loads the wall ahead of time so a tap on the animation can open it without waiting.
        preloadAd();

    }

    /**
     * Returns null when context is null or the asset cannot be opened; the stream is always closed
     * in finally, and a failure to close is only printed.
     */
    public Bitmap loadAssetBitmap(Context context, String assetFileName) {
        if (context != null) {
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                is = context.getResources().getAssets().open(assetFileName);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                // a missing or unreadable asset yields whatever was decoded so far
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
        return null;
    }

    public void preloadAd() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<>();

        // Same unit id as showAppWall, so the preloaded wall is the one opened there.
        map.put("layout_type", 3);
        map.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");

        sdk.preload(map);
    }

    public void showAppWall() {
        try {
            // Any failure building or starting the wall is logged and swallowed, so a tap never
            // crashes the activity.
            Map<String, Object> prop = MvWallHandler.getWallProperties("YOUR_MOBVISTA_UNIT_ID");
            new MvWallHandler(prop,this).startWall();
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}

/*
 * Builds the game home screen: a banner gallery with one dot per banner, plus an expandable list
 * of "newest" and "hottest" groups shown as rows of two games. The constructor inflates the views,
 * shows the loading bar and starts InitDataRunnable in the background. parseHomeData fills the
 * banners, dots, game lists and group titles, then buildGroups pairs the games into GameSummary
 * rows and expands the groups. Static accessors expose the shared lists, views and handler to the
 * adapters, listeners and tasks in this package.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.model.GameSummary;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDGameViewManage extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView;

	public LinearLayout loadingBar;
	public FrameLayout headLayout;
	private ExpandableListView expandableListView;
	public SmoothGallery myGallery;
	private LinearLayout pointLayout;
	private GalleryAdapter galleryAdapter;
	/**
	 * Holds the titles of the non-empty groups in display order. buildGroups appends to groupLists
	 * and childLists in the same order, so index i refers to the same group in all three lists.
	 */
	private List groupTitles = new ArrayList();
	private List groupLists = new ArrayList();
	private List childLists = new ArrayList();
	private ExpandableAdapter expandableAdapter = new ExpandableAdapter(this);

	private Handler handler;
	private ImageLoader netManager;

	private GameJsonLoader adHelper;
	private List bannerViewsTemp = new ArrayList();

	private List bannerList = new ArrayList();
	private List newGames = new ArrayList();
	private List hotGames = new ArrayList();

	private List extraList = new ArrayList();

	private int selectedPosition = 0;

	/**
	 * Holds one dot ImageView per banner, in banner order; selectDot highlights one of them.
	 */
	private Vector dotViews = new Vector();
	
	/**
	 * This constructor skips initViews and the background load, so the view fields stay unset.
	 */
	public QDGameViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDGameViewManage(Context context, LayoutInflater inflater,
			GameJsonLoader adHelper) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.adHelper = adHelper;
		// initViews must run first because it assigns myGallery, loadingBar and rootView, which
		// are used below.
		initViews();
		myGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));
		handler = new GameViewHandler(this);
		loadingBar.setVisibility(View.VISIBLE);
		((BaseActivity) this.context)
				.runInBackground(new InitDataRunnable(this));
		this.addView(rootView);
		netManager = new ImageLoader((BaseActivity) this.context);
	}

	// 供同包的适配器、监听器和后台任务访问
	static ImageLoader getImageLoader(QDGameViewManage gameView) {
		return gameView.netManager;
	}

	static ExpandableListView getExpandableListView(QDGameViewManage gameView) {
		return gameView.expandableListView;
	}

	static List getChildLists(QDGameViewManage gameView) {
		return gameView.childLists;
	}

	static GameJsonLoader getAdHelper(QDGameViewManage gameView) {
		return gameView.adHelper;
	}

	static Context getHostContext(QDGameViewManage gameView) {
		return gameView.context;
	}

	static Handler getUiHandler(QDGameViewManage gameView) {
		return gameView.handler;
	}

	static Vector getDotViews(QDGameViewManage gameView) {
		return gameView.dotViews;
	}

	static LayoutInflater getInflater(QDGameViewManage gameView) {
		return gameView.inflater;
	}

	static List getBannerList(QDGameViewManage gameView) {
		return gameView.bannerList;
	}

	static List getGroupLists(QDGameViewManage gameView) {
		return gameView.groupLists;
	}

	static List getGroupTitles(QDGameViewManage gameView) {
		return gameView.groupTitles;
	}

	/**
	 * Turns each titled game list into rows holding a left and a right game, then rebuilds the
	 * adapter's group data and expands every group. Titles are looked up in a map, so only the two
	 * known titles can be grouped.
	 */
	private void buildGroups() {
		Map<String, List> isleLists = new HashMap<String, List>();
		Map<String, List> dataLists = new HashMap<String, List>();
		isleLists.put("最新游戏", newGames);
		isleLists.put("最热游戏", hotGames);
		// Each title gets its own empty row list before filling, so rows from different groups
		// never mix.
		for (int i = 0; i < groupTitles.size(); i++) {
			dataLists.put(((String) groupTitles.get(i)), new ArrayList());
		}
		for (int i = 0; i < groupTitles.size(); i++) {
			for (int q = 0; q < ((List) isleLists.get(groupTitles.get(i)))
					.size(); q = q + 2) {
				GameItem node = ((GameItem) ((List) isleLists.get(groupTitles
						.get(i))).get(q));
				GameSummary nodeItem = new GameSummary();
				if ((q + 1) < ((List) isleLists.get(groupTitles.get(i)))
						.size()) {
					GameItem node1 = (GameItem) ((List) isleLists
							.get(groupTitles.get(i))).get(q + 1);
					nodeItem.setRightGameId(node1.getGameId());
					nodeItem.setRightGameName(node1.getGameName());
					nodeItem.setRightImageUrl(node1.getImageUrl());
				} else {
					// With an odd count the last row has no right game; for example, five games
					// give the rows (1,2), (3,4) and (5, none).
					nodeItem.setRightGameId(null);
					nodeItem.setRightGameName(null);
					nodeItem.setRightImageUrl(null);
				}
				nodeItem.setLeftGameId(node.getGameId());
				nodeItem.setLeftGameName(node.getGameName());
				nodeItem.setLeftImageUrl(node.getImageUrl());
				((List) dataLists.get(groupTitles.get(i))).add(nodeItem);
			}
		}
		// Appending in title order keeps groupLists and childLists aligned with groupTitles.
		for (int i = 0; i < groupTitles.size(); i++) {
			groupLists.add(isleLists.get(groupTitles.get(i)));
			childLists.add(dataLists.get(groupTitles.get(i)));
		}
		expandableAdapter.notifyDataSetChanged();
		// While all groups are collapsed, the flat item count equals the group count, so this loop
		// expands every group.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void initViews() {
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.qidian_game_screenone, null);
		headLayout = (FrameLayout) rootView.findViewById(R.id.headLayout);
		galleryAdapter = new GalleryAdapter(this, (byte) 0);
		myGallery = (SmoothGallery) rootView.findViewById(R.id.myGallery);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.pointLayout);
		myGallery.setAdapter(galleryAdapter);
		loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingBar);
		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.expandableListView);
		expandableListView.setAdapter(expandableAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDividerHeight(0);
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Maps a possibly out-of-range position onto a dot index. With 4 dots, position 6 gives 2 and
	 * position -1 gives -1 + 4 = 3. With no dots the loop body never runs, so no division by zero
	 * occurs.
	 */
	static void selectDot(int position, Vector dotViews) {
		int l = dotViews.size();
		for (int i = 0; i < dotViews.size(); i++) {
			((ImageView) dotViews.get(i)).setImageResource(R.drawable.dot_normal);
			int p = position % l;
			if (p < 0)
				p = p + l;
			if (p == i)
				((ImageView) dotViews.get(i)).setImageResource(R.drawable.dot_highlight);
		}
	}

	/**
	 * Expects a Data object holding the arrays GetFirstVouch, GetNewGameList and GetHotGameList. A
	 * JSONException stops parsing at the failing step, but finally still builds groups from any
	 * titles already added. For example, if GetHotGameList is missing, only the newest group
	 * appears.
	 */
	static void parseHomeData(QDGameViewManage gameView,JSONObject jsonObject) {
		try {
			JSONObject datas = jsonObject.getJSONObject("Data");
			JSONArray banners = datas.getJSONArray("GetFirstVouch");
			for (int i = 0; i < banners.length(); i++) {
				GameItem banner = new GameItem();
				banner.setGameId(banners.getJSONObject(i).getString("GameId"));
				banner.setImageUrl(banners.getJSONObject(i).getString("ImageUrl"));
				gameView.bannerList.add(banner);
			}
			// The gallery and its dots are set up only when at least one banner was parsed.
			if (gameView.bannerList.size() != 0) {
				gameView.myGallery.setVisibility(View.VISIBLE);
				gameView.galleryAdapter.notifyDataSetChanged();
				// Old dots are removed from the layout before one new dot per banner is added.
				if (gameView.pointLayout != null)
					gameView.pointLayout.removeAllViews();
				for (int i = 0; i < gameView.bannerList.size(); i++) {
					ImageView dotImageView = new ImageView(gameView.context);
					dotImageView.setImageResource(R.drawable.dot_normal);
					dotImageView.setPadding(8, 0, 0, 0);
					gameView.pointLayout.addView(dotImageView);
					gameView.dotViews.add(dotImageView);
				}
			}
			JSONArray newGameLists = datas.getJSONArray("GetNewGameList");
			for (int i = 0; i < newGameLists.length(); i++) {
				JSONObject jsonGame = (JSONObject) newGameLists.getJSONObject(i);
				String rank = jsonGame.getString("Rank");
				GameItem game = new GameItem();
				game.setGameId(jsonGame.getString("GameId"));
				game.setGameName(jsonGame.getString("GameName"));
				game.setImageUrl(jsonGame.getString("ImageUrl"));
				game.setRank(rank);
				gameView.newGames.add(game);
			}
			// A title is added only for a non-empty list, so buildGroups never creates an empty
			// group. Newest is added before hottest, which fixes the group order.
			if (gameView.newGames.size() != 0) {
				gameView.groupTitles.add("最新游戏");
			}
			JSONArray hotGameLists = datas.getJSONArray("GetHotGameList");
			for (int i = 0; i < hotGameLists.length(); i++) {
				JSONObject jsonGame = (JSONObject) hotGameLists.getJSONObject(i);
				String rank = jsonGame.getString("Rank");
				GameItem game = new GameItem();
				game.setGameId(jsonGame.getString("GameId"));
				game.setGameName(jsonGame.getString("GameName"));
				game.setImageUrl(jsonGame.getString("ImageUrl"));
				game.setRank(rank);
				gameView.hotGames.add(game);
			}
			if (gameView.hotGames.size() != 0) {
				gameView.groupTitles.add("最热游戏");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (gameView.groupTitles.size() != 0) {
				gameView.buildGroups();
			}
		}
	}
}

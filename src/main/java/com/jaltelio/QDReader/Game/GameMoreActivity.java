/*
 * Shows a paged list of games for the rank passed in the starting intent. onCreate wires up the
 * list, its footer, the adapter and the handler, then calls requestGameList, which shows the
 * loading bar and runs RequestGamesRunnable in the background. parseGameList appends each returned
 * page to games, advances the page index and sets the footer text, and the adapter is refreshed
 * afterwards. Package-level static accessors give the adapter, listeners, handler and background
 * task access to this activity's private state.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMoreActivity extends GameBaseActivity {
	private LinearLayout loadingBar;
	private LinearLayout footerView;
	/**
	 * parseGameList appends every parsed page here, so the list grows page by page in arrival
	 * order.
	 */
	private List games = new ArrayList();
	private ImageLoader netManager;
	/**
	 * Starts at 1 and goes up by one only after a page with non-null Data is parsed; the new value
	 * is copied into gameListLoader for the next request.
	 */
	private int pageIndex = 1;
	private Handler handler;
	private TextView footerText;
	private String apkUrl = "http://res.example/userApk/1650275653/ae48bb1a6cf32d6bdaea9bdd3fb812da.apk";
	private Context context;
	private List extraGames = new ArrayList();

	private GameMoreParams gameListLoader;
	private GameMoreAdapter gameListAdapter;
	private String rank;
	private ListView gameListView;

	// 供同包的适配器、监听器和后台任务访问
	static ImageLoader getImageLoader(GameMoreActivity activity) {
		return activity.netManager;
	}

	static LinearLayout getLoadingBar(GameMoreActivity activity) {
		return activity.loadingBar;
	}

	static String getApkUrl(GameMoreActivity activity) {
		return activity.apkUrl;
	}

	static Handler getHandler(GameMoreActivity activity) {
		return activity.handler;
	}

	static TextView getFooterText(GameMoreActivity activity) {
		return activity.footerText;
	}

	/**
	 * The rank parameter takes the loader's keyword, which is the intent's rank, pageIndex takes
	 * the loader's current page, and pageSize takes the loader's getSortType value.
	 */
	static String buildGameListUrl(GameMoreActivity activity) {
		return "http://api.example/GameArea/GetGameList.ashx?rank="
				+ activity.gameListLoader.getKeyword() + "&pageIndex="
				+ activity.gameListLoader.getPageIndex() + "&pageSize="
				+ activity.gameListLoader.getSortType();
	}

	static List getExtraGames(GameMoreActivity activity) {
		return activity.extraGames;
	}

	static List getGames(GameMoreActivity activity) {
		return activity.games;
	}

	/**
	 * The task info goes through putExtra, so DownloadTaskInfo must be Serializable or Parcelable
	 * for this call to compile.
	 */
	static void startDownload(GameMoreActivity activity,
			DownloadTaskInfo taskInfo) {
		Intent intent = new Intent(activity.context, GameDownLoadService.class);
		intent.putExtra("downLoadQueueMember", taskInfo);
		activity.context.startService(intent);
	}

	static void loadMore(GameMoreActivity activity) {
		activity.requestGameList();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestFeature must run before setContentView below, otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.game_more_layout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = this;
		netManager = new ImageLoader((BaseActivity) context);
		gameListLoader = new GameMoreParams(this, (byte) 0);
		Intent intent = getIntent();
		Bundle bundleData = intent.getExtras();
		// Precondition: the starting intent must carry extras; getExtras returns null otherwise,
		// and this line then throws.
		rank = bundleData.getString("rank");
		gameListLoader.setKeyword(rank);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.bookstore_booklist_footer_name);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		gameListView = (ListView) findViewById(R.id.moreGameList);
		// The footer is added before setAdapter because older Android versions throw when a footer
		// is added after the adapter is set.
		gameListView.addFooterView(footerView);
		gameListAdapter = new GameMoreAdapter(this);
		gameListView.setAdapter(gameListAdapter);
		footerView.setOnClickListener(new LoadMoreListener(this));
		// The handler is created before the first request, so the background task already has one
		// to post to.
		handler = new GameMoreHandler(this);
		requestGameList();
	}

	private void requestGameList() {
		// 更多按钮上显示“加载中...”时不显示加载进度条
		if (!footerText.getText().toString().equals("加载中...")) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		((BaseActivity) context)
				.runInBackground(
						new RequestGamesRunnable(this));
	}

	static void parseGameList(GameMoreActivity activity, JSONObject jsonObject) {
		try {
			// org.json's getString turns a JSON null into the text "null", so this check separates
			// "no data" from a real array.
			if (!jsonObject.getString("Data").equals("null")) {
				JSONArray jsonGames = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonGames.length(); i++) {
					JSONObject jsonGame = (JSONObject) jsonGames.getJSONObject(i);
					String rank = jsonGame.getString("Rank");

					GameItem game = new GameItem();
					game.setGameId(jsonGame.getString("GameId"));
					game.setGameName(jsonGame.getString("GameName"));
					game.setImageUrl(jsonGame.getString("ImageUrl"));
					game.setRank(rank);
					game.setVersion(jsonGame.getString("VerSion"));
					activity.games.add(game);
				}
				activity.pageIndex = activity.pageIndex + 1;
				activity.gameListLoader.setPageIndex(activity.pageIndex);
				// A page with fewer than five items counts as the last page. A page of 5 gives
				// "点击加载更多" and a page of 3 gives "全部加载完毕"; pageIndex advances in both cases.
				if (jsonGames.length() < 5) {
					activity.footerText.setText("全部加载完毕");
				} else {
					activity.footerText.setText("点击加载更多");
				}
			} else {
				// With no data the footer is hidden, so no further load can be requested.
				activity.footerView.setVisibility(View.GONE);
				Toast.makeText(activity.context, "没有更多游戏了", Toast.LENGTH_LONG).show();
			};

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This runs even after a JSONException, so any games appended before the failing item
			// are still shown.
			activity.gameListAdapter.refresh();
		}
	}

}

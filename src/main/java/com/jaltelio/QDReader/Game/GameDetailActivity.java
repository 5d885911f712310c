/*
 * Shows one game's page. onCreate wires up the views and starts GameDetailFetchTask. Background
 * requests hand their JSON to the GameDetailHandler via post, with comments arriving as what 2 and
 * a new comment's result as what 3. bindGameDetail and bindComments store or show that JSON, and
 * refreshData rebuilds the comment list from the stored array. The static accessors give the other
 * classes of this package access to the private fields.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A game's page: its details and screenshots, then its comments, with a panel to add one.
 */
public class GameDetailActivity extends GameBaseActivity {
	/**
	 * Base of the detail, comment-list and add-comment requests.
	 */
	private static final String API = "http://api.example/GameArea/";
	private String gameId;
	private Handler handler;
	private View loadingView;
	private LinearLayout commentLayout;
	private Button commentButton;
	private LinearLayout commentList;
	private JSONArray comments;
	private ImageLoader imageLoader;

	/**
	 * The id is appended as is. For example, "42" gives API + "GetGameInfo.ashx?gameId=42".
	 */
	static String buildDetailUrl(String gameId) {
		return API + "GetGameInfo.ashx?gameId=" + gameId;
	}

	static Handler getHandler(GameDetailActivity activity) {
		return activity.handler;
	}

	static View getLoadingView(GameDetailActivity activity) {
		return activity.loadingView;
	}

	static void hideLoading(View view) {
		view.setVisibility(View.GONE);
	}

	static String getGameId(GameDetailActivity activity) {
		return activity.gameId;
	}

	static LinearLayout getCommentLayout(GameDetailActivity activity) {
		return activity.commentLayout;
	}

	static Button getCommentButton(GameDetailActivity activity) {
		return activity.commentButton;
	}

	static Context getActivityContext(GameDetailActivity activity) {
		return activity;
	}

	static void bindGameDetail(GameDetailActivity activity, JSONObject json) {
		// A null response, or one without a "Data" object, shows the failure text and leaves the
		// other views as they were.
		JSONObject game = json == null ? null : json.optJSONObject("Data");
		if (game == null) {
			((TextView) activity.findViewById(R.id.gameInfo)).setText("加载失败，请检查网络");
			return;
		}
		((TextView) activity.findViewById(R.id.gameName)).setText(game.optString("GameName"));
		((TextView) activity.findViewById(R.id.gameInfo)).setText(game.optString("Description"));
		activity.imageLoader.display(game.optString("ImageUrl"), (ImageView) activity.findViewById(R.id.gameImg));
	}

	/** Loads the game's comments in the background; they arrive as what=2. */
	static void updateView(GameDetailActivity activity, String gameId) {
		activity.runInBackground(() -> activity.post(2, activity.adHelper.requestJson(API + "GetGameComments.ashx?gameId=" + gameId, "UTF-8")));
	}

	static void bindComments(GameDetailActivity activity, JSONObject json) {
		// A missing array leaves comments null, which refreshData treats as no comments.
		activity.comments = json == null ? null : json.optJSONArray("Data");
	}

	/**
	 * Carries the JSON to the handler, so view changes happen on the handler's thread.
	 */
	private void post(int what, JSONObject json) {
		Message message = new Message();
		message.what = what;
		message.obj = json;
		handler.sendMessage(message);
	}

	public final void refreshData() {
		commentList.removeAllViews();
		// The list is cleared first, so each refresh shows the stored array once. For example,
		// {UserName:"a", Content:"hi"} becomes the line "a: hi".
		for (int i = 0; comments != null && i < comments.length(); i++) {
			JSONObject comment = comments.optJSONObject(i);
			TextView text = new TextView(this);
			text.setText(comment.optString("UserName") + ": " + comment.optString("Content"));
			commentList.addView(text);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_layout);
		gameId = getIntent().getStringExtra("gameId");
		// The handler exists before any background task starts, because post sends through it.
		handler = new GameDetailHandler(this);
		imageLoader = new ImageLoader(this);
		loadingView = findViewById(R.id.loadingBar);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		commentButton = (Button) findViewById(R.id.commentBtn);
		commentList = (LinearLayout) findViewById(R.id.commentList);
		((Gallery) findViewById(R.id.detailGallery)).setAdapter(new GameDetailGalleryAdapter(this, (byte) 0));
		commentButton.setOnClickListener(new CommentToggleListener(this));
		final EditText commentEdit = (EditText) findViewById(R.id.commentEdit);
		findViewById(R.id.commentSubmit).setOnClickListener(v -> {
			// The text is read on the UI thread before the background request starts.
			final String content = commentEdit.getText().toString();
			runInBackground(() -> {
				// Uri.encode keeps spaces or '&' in the comment from breaking the query string.
				JSONObject result = adHelper.requestJson(API + "AddGameComment.ashx?gameId=" + gameId + "&content=" + Uri.encode(content), "UTF-8");
				// A failed request posts nothing, so the handler never sees what 3 with null.
				if (result != null) {
					post(3, result);
				}
			});
		});
		// Started last, once the handler and every view field are set.
		runInBackground(new GameDetailFetchTask(this, gameId));
	}
}

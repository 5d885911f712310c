/*
 * Shows a book list for a category or a topic. The starting intent supplies the list URL, a source
 * tag, a title and, for topics, a description. onCreate shows the loading view, builds the header
 * and footer, appends the page index to the URL and starts HotBookFirstLoadTask through
 * runInBackground. Later pages come from the footer's load-more listener, and refreshBookList
 * swaps the loading view for the list once loadedBooks holds entries, or shows the empty text when
 * it does not. Item taps go through HotBookItemClickListener, and openBook starts ShowBookActivity
 * with the chosen book id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;

public class HotBookActivity extends BaseActivity{

	/**
	 * Handler bound to this activity, created with the instance.
	 */
	Handler handler = new HotBookHandler(this);
	//网络数据返回的JSON结果值
	JSONArray books;

	//已存在本地的JSON
	JSONArray loadedBooks = new JSONArray();
	//待显示的JSON
	JSONArray pendingBooks = new JSONArray();
	/**
	 * Image loader made in onCreate and handed to helper classes through getBookHelper.
	 */
	private ImageLoader bookStoreHelper;

	BookListAdapter bookAdapter;
	//一级分类标题
	TextView titleText;           

	//数据加载界面            
	LinearLayout loadingView;
	//返回按钮
	Button backButton;

	//设置标题的时候加载的URL
	public String url = null;  //将路径赋为空值
	//判断请求的URL
	String source;

	//页面跳转过来的标题
	public String title;

	ListView bookList;
	TextView footerNameText;

	//广告相关
	/**广告提示*/
	com.jaltelio.QDReader.common.AdHelper adHelper;
	/**书城是否不下载图片*/
	boolean noImage;

	TextView emptyText;

	//专题相关
	View headerView;                //头部
	/**
	 * Load-more footer; it is added to the list in onCreate, and its click listener requests the
	 * next page.
	 */
	LinearLayout footerView;        //尾部
	TextView nameText;
	TextView descriptionText;

	//页码
	int pageIndex = 1;
	/**专题文本*/
	public String description;
	/**布局填充器*/
	LayoutInflater inflater;
	static ImageLoader getBookHelper(HotBookActivity targetActivity) {
		return targetActivity.bookStoreHelper;
	}

	private View.OnClickListener backClickListener = new BackButtonClickListener(this);

	/**
	 * 将JSON里的数据显示到列表中去
	 */
	public final void refreshBookList() {
		// Only loadedBooks decides the outcome here; a null or empty array hides the list and
		// shows the empty text.
		if(loadedBooks !=null && loadedBooks.length()>0){
			if(loadingView != null)
				loadingView.setVisibility(View.GONE);
			bookList.setVisibility(View.VISIBLE);  //展示
			// The adapter is built once and reused; later calls only notify it so the list redraws
			// from the current data.
			if(bookAdapter == null)
			{
				bookAdapter = new BookListAdapter(this);
				bookList.setAdapter(bookAdapter);
			}
			bookAdapter.notifyDataSetChanged();
		}else{
			bookList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 加载列表数据
	 */
	public final void loadBooks() {
		runInBackground(new HotBookLoadTask(this));
	}

	/**
	 * 打开电子书
	 * @param bookId
	 */
	public final void openBook(int bookId){
		// Records the passed-in source together with the book id before opening the book page.
		trackEvent(source,"","","GetBook",String.valueOf(bookId),app.channel);
		//打开书籍页面所需要的书籍ID
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this, ShowBookActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去除标题栏  */
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);     
		setContentView(R.layout.hot_book_activity);

		bookStoreHelper = new ImageLoader(this);
		inflater = LayoutInflater.from(this);
		/* 专题头部 */
		headerView = (LinearLayout) inflater.inflate(R.layout.hot_book_header, null);
		nameText = (TextView) headerView.findViewById(R.id.name);
		descriptionText = (TextView) headerView.findViewById(R.id.description);
		/* 初始化控件  */
		titleText = (TextView)this.findViewById(R.id.title);
		emptyText = (TextView) this.findViewById(R.id.txtEmpty);
		backButton = (Button) this.findViewById(R.id.btnBack); 
		bookList = (ListView) this.findViewById(R.id.lstBooklist);
		loadingView = (LinearLayout) this.findViewById(R.id.bookstore_loading);
		//列表尾部(加载更多)
		footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		bookList.addFooterView(footerView);
		footerNameText = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);


		//添加“当前动作提示”
		TextView textView = (TextView) loadingView.findViewById(R.id.current_action);
		// Adds a random motto under the loading message.
		textView.setText(textView.getText() + "\n" + this.getRandomMotto());
		loadingView.setVisibility(View.VISIBLE);
		bookList.setVisibility(View.GONE);

		/* 获取各个标题或专题加载时的URL */
		Intent intent = this.getIntent();
		if(intent.hasExtra("URL"))
		{
			url = intent.getStringExtra("URL");
		}
		/* 根据URL区分来自哪个请求 */
		if(intent.hasExtra("Source")){
			source = intent.getStringExtra("Source");
		}
		//专题(需要根据title是否存在来进行区分，存在则title为传入的title，否则为一级分类中的title)
		if(intent.hasExtra("description")){                                          //不是一级分类进入的
			bookList.addHeaderView(headerView);
			description = intent.getStringExtra("description");
			if(intent.hasExtra("Title")){
				title = intent.getStringExtra("Title");
			}
			nameText.setText(title);
			descriptionText.setText(description);
			titleText.setText("专题");                                               //设置标题为专题
		}else{   
			if(intent.hasExtra("Title")){
				title = intent.getStringExtra("Title");
			}
			titleText.setText(title);
		}
		//在URL后添加页码
		String newUrl = url + "&PageIndex=" + pageIndex;
		if (adHelper == null)
			adHelper = new com.jaltelio.QDReader.common.AdHelper(this);
		String settingBooks = com.jaltelio.QDReader.DataAccess.SettingsStore.getString(
				getDataAccess(), "SettingBookStoreNoImage", "0");
		// The setting defaults to "0"; only "1", in any letter case, turns images off.
		if(settingBooks.equalsIgnoreCase("1"))
			noImage = true;
		else
			noImage = false;
		// Hidden until a load finishes with no books.
		emptyText.setVisibility(View.GONE);
		runInBackground(new HotBookFirstLoadTask(this,newUrl));
		/**
		 * 列表的Item的点击事件监听器
		 */
		AdapterView.OnItemClickListener onItemClickListener = new HotBookItemClickListener(this);

		bookList.setOnItemClickListener(onItemClickListener);

		//加载更多按钮
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		//返回按钮监听事件添加
		backButton.setOnClickListener(backClickListener);

	}
}

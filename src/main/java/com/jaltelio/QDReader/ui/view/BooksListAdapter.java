/*
 * Binds each BookItem in controller.books to a recycled row view and fills a BookViewHolder with
 * the name, format icon, cover, two status lines, download progress, checkbox and a collapsible
 * menu. Three shared listeners serve every row and tell rows apart by view tags: rootLayout
 * carries the position, and the menu controls carry the BookItem. selectedPosition marks the one
 * row whose menu is open. holderPositions lets the listeners and updateDownloadProgress reach the
 * holders that have been bound. While shelfConfig.isRefreshing() is true, rows show checkboxes and
 * hide their button layout.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadTask;
import com.jaltelio.QDReader.ui.animation.ExpandAnimator;
import com.jaltelio.QDReader_C1460788.R;

import java.util.HashMap;
import java.util.Iterator;

final class BooksListAdapter extends BaseAdapter {
	final LayoutInflater inflater;
	final BookShelfView controller;
	private Context context;

    /**
     * Position of the row whose menu is expanded, or -1 when no menu is; getView reads it to show
     * or hide each menuLayout.
     */
    int selectedPosition = -1;

	/**
	 * Maps each BookViewHolder to the position it was last bound to. Holders are the keys, so a
	 * recycled view overwrites its own entry; there is at most one entry per inflated row.
	 */
	HashMap holderPositions = new HashMap();

	void updateMenuVisibility(BookViewHolder holder) {
		if(controller.shelfConfig.isRefreshing()) {
			holder.buttonLayout.setVisibility(View.GONE);
		}else {
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * All rows share one instance of each of these listeners, and each listener finds its row
	 * through the view tag.
	 */
	View.OnLongClickListener longClickListener = new BooksItemLongClickListener(this);

	View.OnClickListener clickListener = new BooksItemClickListener(this);
	
	public final void clearSelection() {
		selectedPosition = -1;
	}
	
	View.OnClickListener menuClickListener = new BooksMenuClickListener(this);

	public BooksListAdapter(BookShelfView controller, Context context) {
		this.controller = controller;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Returns the number of items in the Adapter
	 * 
	 * @return number of items
	 */
	@Override
	public final int getCount() {
		// A null book list counts as empty.
		return (controller.books == null) ? 0 : controller.books.size();
	}

	/**
	 * Items are not exposed through the adapter; always returns null.
	 * 
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}

	/**
	 * Returns the ID of the item in the adapter
	 * 
	 */
	@Override
	public final long getItemId(int i) {
		return 0;
	}

	/**
	 * Return the view at position position
	 * 
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		
		// The book is looked up and passed to formatBookItem on every bind, including rebinds of
		// recycled views.
		final BookItem selectedBook = (BookItem) controller.books.get(position);
		BookShelfView.formatBookItem(selectedBook);
		
		// lookup cached view
		if (convertView == null) {
			// New rows are inflated without a parent; recycled rows reuse the holder stored in the
			// view tag.
			convertView = inflater.inflate(R.layout.booksview_list_item, null);
			holder = new BookViewHolder((byte) 0);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.downloadprogress);
			// DownloadTask.progress values are set against this maximum of 100.
			holder.progressBar.setMax(100);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.bookName);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.bookListIcon);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.icon_book);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.bookPercent);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.booksview_list_item_cbx);
			holder.countView = (TextView) convertView.findViewById(R.id.bookNewIcon);
			holder.updateView = (TextView) convertView.findViewById(R.id.book_author);
			holder.titleView = (TextView) convertView.findViewById(R.id.book_latest);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.book_list_button);
			
			holder.menuLayout = (LinearLayout) convertView
					.findViewById(R.id.booksview_list_item_menu);
			
			holder.subtitleView = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_download);
			holder.descView = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_interaction);
			holder.nameView = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_delete);
			holder.timeView = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_buy);
			holder.moreButton = (ImageButton) convertView.findViewById(R.id.booksview_list_item_menu_more);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.booksview_list_item);
			
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}

		// Strips format suffixes wherever they occur, e.g. "story.txt" becomes "story" and
		// "a.epub.txt" becomes "a".
		String showName = selectedBook.bookName;
		if(showName != null)
			showName = showName.replace(".txt", "").replace(".umd", "").replace(".epub", "").replace(".chm", "");
    	holder.sizeView.setText(showName);
    	
    	// Reset to visible because a recycled row may have had the icon hidden by the qd branch
    	// below.
    	holder.coverImage.setVisibility(View.VISIBLE);
    	// fileType is read without a null check, so it must be non-null here. Matching ignores case,
    	// and unknown formats fall through to the txt icon.
    	if(selectedBook.fileType.equalsIgnoreCase("umd"))
    	{
    		holder.coverImage.setImageResource(R.drawable.v4_icon_umd);
    	}else if(selectedBook.fileType.equalsIgnoreCase("qd"))
    	{
    		// A qd book with a positive price gets the rent icon; with a price of zero or less the
    		// icon is hidden.
    		if(selectedBook.price > 0)
    			holder.coverImage.setImageResource(R.drawable.v3_icon_rent);
    		else
    			holder.coverImage.setVisibility(View.GONE);
    	}else if(selectedBook.fileType.equalsIgnoreCase("epub"))
    	{
    		holder.coverImage.setImageResource(R.drawable.v4_icon_epub);
    	}
    	else if(selectedBook.fileType.equalsIgnoreCase("chm"))
    	{
    		holder.coverImage.setImageResource(R.drawable.v4_icon_chm);
    	}
    	else 
    	{
    		holder.coverImage.setImageResource(R.drawable.v4_icon_txt);
    	}
    	// A non-empty coverPath loads the cover through the activity's bitmap cache; otherwise the
    	// default cover is shown.
    	if(selectedBook.coverPath!=null && selectedBook.coverPath.length() > 0)
		{
			Bitmap bitmap =controller.activity.getCachedBitmap(selectedBook.coverPath);

			holder.arrowImage.setImageBitmap(bitmap);
		}else{
			holder.arrowImage
					.setImageResource(R.drawable.defaultcover);
		}
		// Hidden by default and shown again below only when a download task exists for the book.
		holder.progressBar.setVisibility(View.GONE);
		
		
		holder.updateView.setText(selectedBook.description);
		
    // Only qd books get this line; other formats keep the empty string, which clears text left by
    // a recycled row.
    String statusText  = "";
    if(selectedBook.fileType.equalsIgnoreCase("qd"))
    {
    	if(selectedBook.bookStatus!=null &&
    			selectedBook.bookStatus.equalsIgnoreCase("已经完本")) 
    	{
    		// A completed book gets the completed label, or its discount variant when discountType
    		// or promotionType is 1.
    		if(selectedBook.discountType==1 || selectedBook.promotionType==1) 
    		{
				statusText = "完本特惠";
    		}else {
    			statusText = "完本";
			}
		}
    	else 
    	{
			String time  = "";
			String title = "";
			// The source is chosen by which count is larger. With chapterCount 120 and
			// vipChapterCount 80 the line uses lastUpdateTime and lastChapterName; with 80 and
			// 120, or equal counts, it uses vipUpdateTime and remoteLastChapter.
			if(selectedBook.chapterCount>selectedBook.vipChapterCount) 
			{
				time =  DateFormatter.formatTime(selectedBook.lastUpdateTime);
				title =  selectedBook.lastChapterName;
			}else 
			{
				time = DateFormatter.formatTime(selectedBook.vipUpdateTime);
				title =  selectedBook.remoteLastChapter;
				
			} 
			// Without a formatted time the line starts with the update label. The &nbsp; entities
			// render only because the text goes through Html.fromHtml.
			if(time!=null && time.length()>0) 
			{
				statusText = time+"&nbsp;&nbsp;更新&nbsp;&nbsp;"+title;
			}else 
			{
				statusText = "更新&nbsp;&nbsp;"+title;
			}
			
			
		}
    }
    holder.titleView.setText(Html.fromHtml(statusText));
    
		// Later assignments win: downloadState -1 overrides lastReadTime 0, which overrides the
		// unread or finished text. E.g. unreadCount 5 with lastReadTime 0 shows the not-yet-read
		// label, and if downloadState is also -1 the not-downloaded label.
		statusText = "";
		// A positive unreadCount is shown in red. The finished label needs unreadCount -999, or a
		// qd book whose readChapterCount has reached totalChapters.
		if(selectedBook.unreadCount>0) statusText="<font color='red'>"+selectedBook.unreadCount+"</font> 章未读";
		else if(selectedBook.unreadCount ==-999
						|| (selectedBook.readChapterCount>=selectedBook.totalChapters && selectedBook.fileType.equalsIgnoreCase("qd"))
				) 
	   	statusText = "已读完";
		
		if(selectedBook.lastReadTime==0) statusText ="尚未阅读";
		if(selectedBook.downloadState==-1) statusText = "尚未下载";
		
		// The author goes before the status, separated by two non-breaking spaces; with neither
		// set, the line is empty.
		if(selectedBook.author!=null && selectedBook.author.length()>0) 
		{
			statusText = selectedBook.author+"&nbsp;&nbsp;"+statusText;
		}
		holder.statusView.setText(Html.fromHtml(statusText));
		
		// An active task replaces the whole status line, author included, with the downloading
		// label; updateDownloadProgress below may replace it again according to the task status.
		DownloadTask task = DownloadManager.getInstance().findTask(selectedBook.qdBookId);
		if(task!=null)
		{
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(task.progress);
			
			holder.statusView.setText("下载中...");
		}
		
		if(controller.shelfConfig.isRefreshing())
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			// Tagged with the position; the checked state and drawable depend on whether
			// selectedBooks contains this book.
			holder.checkBox.setTag(position);
			if (controller.shelfConfig.selectedBooks
					.contains(selectedBook))
			{
				holder.checkBox.setChecked(true);
				holder.checkBox.setButtonDrawable(R.drawable.checked);
			} else 
			{
				holder.checkBox.setChecked(false);
				holder.checkBox.setButtonDrawable(R.drawable.unchecked);
			}
		}else 
		{
			holder.checkBox.setVisibility(View.GONE);
		}
		
		holder.countView.setVisibility(View.GONE);
		// Marks rows whose totalChapters is below the larger chapter count, e.g. totalChapters 100
		// with chapterCount 105; never for downloadState -1.
		if(selectedBook.totalChapters<Math.max(selectedBook.vipChapterCount, selectedBook.chapterCount) 
				&& selectedBook.downloadState!=-1) 
		{
			holder.countView.setVisibility(View.VISIBLE);
		}
		
		// Recorded before updateDownloadProgress runs below, so that call can reach this holder.
		holderPositions.put(holder, position);
		// A new expand listener is bound on each bind, capturing this holder and position.
		holder.buttonLayout.setOnClickListener(new ItemExpandClickListener(this, holder, position));
		updateMenuVisibility(holder);
		// The label is stop while a task exists, download when downloadState is negative, and
		// update otherwise; BooksMenuClickListener chooses its action with the same task test.
		if(DownloadManager.getInstance().findTask(selectedBook.qdBookId) != null)
		{
			holder.subtitleView.setText("停止");
		}else if(selectedBook.downloadState < 0){
			holder.subtitleView.setText("下载");
		}
		else{
			holder.subtitleView.setText("更新");
		}
		
        // Non-positive qdBookId hides download, interaction and buy; delete and more stay.
        if (selectedBook.qdBookId <= 0)
        {
            holder.subtitleView.setVisibility(View.GONE);
            holder.descView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else{
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
        }
		
        holder.subtitleView.setOnClickListener(menuClickListener);
        holder.descView.setOnClickListener(menuClickListener);
        holder.nameView.setOnClickListener(menuClickListener);
        holder.moreButton.setOnClickListener(menuClickListener);
        holder.timeView.setOnClickListener(menuClickListener);

        // BooksMenuClickListener casts these tags to BookItem, so every menu control needs one.
        holder.subtitleView.setTag(selectedBook);
        holder.timeView.setTag(selectedBook);
        holder.moreButton.setTag(selectedBook);
        holder.descView.setTag(selectedBook);
        holder.nameView.setTag(selectedBook);

		// Only the selected row keeps its menu open, which also collapses recycled views bound to
		// other positions.
		if (selectedPosition == position)
		{
			holder.menuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.menuLayout.setVisibility(View.GONE);
		}
		
		// Walks every recorded holder and updates each one whose current book has this qdBookId,
		// not only this row.
		updateDownloadProgress(selectedBook.qdBookId);
		// BooksItemClickListener and BooksItemLongClickListener read this Integer tag to find the
		// book.
		holder.rootLayout.setTag(position);
		holder.rootLayout.setOnClickListener(clickListener);
		holder.rootLayout.setOnLongClickListener(longClickListener);
		return convertView;
	}

	/**
	 * For each bound row other than the selected one whose menu is still shown, passes true to
	 * ExpandAnimator.animate, which closes its menu.
	 */
	static void refreshVisibleRows(BooksListAdapter a)
    {
        for (Iterator i = a.holderPositions.keySet().iterator(); i.hasNext();)
        {
            BookViewHolder holder = (BookViewHolder)i.next();
            int pos = ((Integer)a.holderPositions.get(holder)).intValue();
            if (a.selectedPosition != pos && holder.menuLayout.isShown())
                ExpandAnimator.animate(((View)(holder.menuLayout)), true);
        }

    }
	
	/**
	 * With a task, shows progress and a label chosen by task.status: 0 gets the queued label, 1
	 * and 2 get the chapter-list label, and any other value gets the chapter label. Without a
	 * task, hides the bar and leaves the status text as it was.
	 */
	public final void updateDownloadProgress(int bookId)
	{
		for (Iterator i = holderPositions.keySet().iterator(); i.hasNext();)
		{
			final BookViewHolder holder = (BookViewHolder) i.next();
			int pos = (Integer) holderPositions
					.get(holder);
			// Skips holders whose recorded position is past the end of a shrunken list; each other
			// holder is matched against the book now at its recorded position.
			if (pos < controller.books.size()) 
			{
				BookItem ninfo = (BookItem) controller.books
						.get(pos);
				if (ninfo.qdBookId != bookId)
				{
					continue;
				}
				DownloadTask task = DownloadManager.getInstance()
						.findTask(bookId);
				if (task != null) {
					
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(task.progress);
					
					if (task.status == 0) {
						holder.statusView.setText("排队中...");
					} else if (task.status == 1) {
						holder.statusView.setText("正在下载章节列表...");
					} else if (task.status == 2) {
						holder.statusView.setText("正在下载章节列表...");
					} else {
						holder.statusView.setText("正在下载章节...");
					}
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
}

/*
 * Binds host.allBooks into rows for BookStoreRecommendView. A row layout is inflated once, and its
 * child views are cached in a BookItemViewHolder kept as the row's tag. getView writes each book
 * into the host's shared currentNovel field before filling the row from it. Clicks on the add
 * button, the more button and the group title go to the host's listeners. Those listeners find the
 * row through the position stored in each view's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Rows come from host.allBooks in list order, and a group header is shown wherever groupId starts a
 * new run.
 */
final class BookCompleteAdapter extends BaseAdapter {
	
	final BookStoreRecommendView host;
	/**
	 * True when the SettingHD setting equals "1", ignoring case; it is read only in the
	 * constructor, so a changed setting needs a new adapter.
	 */
	boolean dp120;
	/**
	 * These four strings are scratch values for the row being bound and keep the last bound row's
	 * values afterwards.
	 */
	String groupName;
	String lastName;
	String authorText;
	String bookUrl;
	
	public BookCompleteAdapter(BookStoreRecommendView host) {
		
		this.host = host;
		dp120 = false;
		String s = SettingsStore.getString(host.bookStoreActivity.getDataAccess(),"SettingHD","0");
		if (s.equalsIgnoreCase("1"))
			dp120 = true;
	}
	
	public final int getCount() {
		
		int i;
		if (host.allBooks != null)
			i = host.allBooks.size();
		else
			i = 0;
		return i;
	}
	
	/**
	 * Returns the boxed position rather than the book, so callers must look the book up in
	 * host.allBooks themselves.
	 */
	public final Object getItem(int position) {
		
		return position;
	}
	
	public final long getItemId(int position) {
		
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View retval = null;
		boolean group = false;
		
		host.currentNovel =  (NovelInfo) host.allBooks.get(position);
		
		// a group header is shown on the first row and wherever the group changes
		if (position > 0) {
			// For example, groupIds 3, 3, 5 give headers on rows 0 and 2 only.
			if (((NovelInfo) host.allBooks.get(position - 1)).groupId != 
					host.currentNovel.groupId)
				group = true;
		} else {
			group = true;
		}
		
		if (host.currentNovel == null) {
			retval = null;
		}
		else { 
			BookItemViewHolder bookitemholder;
			// A recycled view that has no holder tag is treated like a missing view, and a fresh
			// row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				retval = host.layoutInflater.inflate(
								R.layout.bookstore_complete_view_item, null);
				bookitemholder = new BookItemViewHolder();
				bookitemholder.badgeView = 
									((ImageView) retval.findViewById(R.id.bookstore_booklist_item_cover));
				bookitemholder.tagView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_name));
				bookitemholder.descView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_author));
				bookitemholder.titleView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_chapter));
				bookitemholder.extraView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_extra));
				bookitemholder.statusView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_index));
				bookitemholder.authorView = 
									((TextView) retval.findViewById(R.id.bookstore_booklist_item_wordcount));
				
				bookitemholder.dateView = 
						(TextView) retval.findViewById(R.id.bookdirectory_qd_group);
				
				bookitemholder.titleLayout = 
						(RelativeLayout) retval.findViewById(R.id.recommend_title);
				bookitemholder.priceView = 
						(TextView) retval.findViewById(R.id.group_title);
				
				bookitemholder.changeView = 
						(TextView) retval.findViewById(R.id.change);
				bookitemholder.countView= 
						(TextView) retval.findViewById(R.id.add_book);
				bookitemholder.coverView = 
						(ImageView) retval.findViewById(R.id.more);
				
				
				// In HD mode the name, author and chapter views get text sizes 20/18/15 instead of
				// 17/14/10.
				if (dp120) {
					host.bookStoreActivity.dpToPx(120.0F);
					host.bookStoreActivity.dpToPx(150.0F);
					bookitemholder.tagView.setTextSize(20.0F);
					bookitemholder.descView.setTextSize(18.0F);
					bookitemholder.titleView.setTextSize(15.0F);
				} else {
					host.bookStoreActivity.dpToPx(48.0F);
					host.bookStoreActivity.dpToPx(60.0F);
					bookitemholder.tagView.setTextSize(17.0F);
					bookitemholder.descView.setTextSize(14.0F);
					bookitemholder.titleView.setTextSize(10.0F);
				}
				// Storing the holder lets later calls for this view take the reuse branch.
				retval.setTag(bookitemholder);
			} else {
				bookitemholder = (BookItemViewHolder) convertView.getTag();
				retval = convertView;
			}

			try {
				 groupName = host.currentNovel.intro;
			     
			     // Visibility is set both ways because rows are recycled; a reused header row
			     // would otherwise keep its title bar.
			     if (group)
			     {
			    	 bookitemholder.titleLayout.setVisibility(View.VISIBLE);
			    	 bookitemholder.priceView.setText(groupName);
			     }else
			    	 bookitemholder.titleLayout.setVisibility(View.GONE);
			      
			      lastName = host.currentNovel.lastChapter;
			      
				  // A 12-character lastChapter becomes its first 8 characters plus "...", which is
				  // 11 characters; 8 or fewer stay unchanged.
				  if (lastName.length() > 8)
				  {	lastName = host.currentNovel.lastChapter.substring(0, 8);
					  
				      lastName= new StringBuilder(String.valueOf(lastName)).append("...").toString();
				  }
				  authorText = host.currentNovel.author.toString().trim();
				  authorText = com.jaltelio.QDReader.util.DateFormatter.format(authorText);
				  
				  bookitemholder.titleView.setVisibility(View.VISIBLE);
				  bookitemholder.titleView.setText(authorText);
				  
				  // Shows "cover / bookName 著", or only "bookName 著" when cover is null.
				  if (host.currentNovel.cover != null)
					  bookitemholder.descView.setText(host.currentNovel.cover + " / " + 
							  		host.currentNovel.bookName + " 著");
				  else
					bookitemholder.descView.setText(host.currentNovel.bookName + " 著");

				  if (host.useNoImage) {
					bookitemholder.badgeView.setImageResource(R.drawable.defaultcover);
				  }
					else {
						// The image path uses currentNovel.status as both folder and file name, so
						// status 42 gives books/42/42.jpg.
						bookUrl = "http://images.bookstore.example/books/" + host.currentNovel.status + "/"
								+ host.currentNovel.status + ".jpg";
						BookStoreRecommendView.getLoader(host).display(bookUrl, bookitemholder.badgeView);
					}
						
					// These three views are hidden on every bound row.
					bookitemholder.extraView.setVisibility(View.GONE);
					bookitemholder.statusView.setVisibility(View.GONE);
					bookitemholder.authorView.setVisibility(View.GONE);
					
				  // bookId 0 hides the add button, cover and author line and prefixes the name
				  // with "[cover]". bookId 1 shows them again. Any other value leaves them as the
				  // recycled row had them.
				  if (host.currentNovel.bookId == 0) {
						
						bookitemholder.countView.setVisibility(View.GONE);
						bookitemholder.badgeView.setVisibility(View.GONE);
						bookitemholder.descView.setVisibility(View.GONE);
						bookitemholder.tagView.setText("[" + host.currentNovel.cover + "]" + lastName);
					}else if (host.currentNovel.bookId == 1) {
						
						bookitemholder.badgeView.setVisibility(View.VISIBLE);
						bookitemholder.descView.setVisibility(View.VISIBLE);
						bookitemholder.tagView.setText(lastName);
						bookitemholder.countView.setVisibility(View.VISIBLE);
					}
						
					retval.setBackgroundResource(R.drawable.listitembg);
					// The position tag is how the shared click listeners know which book was
					// tapped.
					bookitemholder.countView.setTag(position);
					bookitemholder.countView.setOnClickListener(host.hotBookClickListener);
					
					bookitemholder.coverView.setTag(position);
					bookitemholder.coverView.setOnClickListener(host.openHotBookClickListener);
					
					bookitemholder.titleLayout.setTag(position);
					bookitemholder.titleLayout.setOnClickListener(host.openHotBookClickListener);
					
			} catch (Exception exception) {
				// Any exception is only logged, and the partly filled row is still returned.
				exception.printStackTrace();
			}
		}
			
		return retval;
	}
}

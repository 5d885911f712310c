/*
 * Supplies list rows to a ScanRecordView, taking the row count and contents from either the
 * parent's recommendArray (JSON objects) or its bookList (QDBookModel items), depending on
 * parentView.showType at each call. getView inflates a row only when no recycled view is given. It
 * caches the row's children in a BookListViewHolder kept as the view's tag and sizes the cover and
 * text for the HD setting. Each bind fills in the name, author, chapter or reason text and time,
 * then hands a cover URL built from the book id to the parent's image loader.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.QDBookModel;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * adapter for the scan record list; parentView.showType picks the data source: 0 reads rows from
 * jsonArray, 1 from itemList, and any other mode shows an empty list.
 */
final class BookListAdapter extends BaseAdapter {
	final ScanRecordView parentView;
	/**
	 * True when the stored SettingHD value is "1", ignoring case. It is read once in the
	 * constructor, so a later change only affects rows of a new adapter.
	 */
	boolean hdMode;
	
	public BookListAdapter(ScanRecordView parentView) {
		this.parentView = parentView;
		this.hdMode = SettingsStore.getString(parentView.host.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
	}
	@Override
	public final int getCount() {
		if (parentView.showType == 0)
		{
			// A null array counts as zero rows instead of throwing.
			return (parentView.recommendArray != null)?parentView.recommendArray.length():0;
		}
		else if (parentView.showType == 1)
		{
			return (parentView.bookList != null)?parentView.bookList.size():0;
		}
		else
		{
			return 0;
		}
	}
	/**
	 * Rows are bound straight from the parent's data in getView, so no item object or id is
	 * exposed.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row is set up here; a recycled convertView already carries its
		// holder and sizes, so the bind code below must set every field it depends on.
		if (convertView == null)
		{
			convertView = parentView.inflater.inflate(R.layout.bookstore_booklist_item, null);
            BookListViewHolder holder = new BookListViewHolder();
            holder.coverView = (ImageView)convertView.findViewById(R.id.bookstore_booklist_item_cover);
            holder.nameView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_name);
           	holder.authorView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_author);
           	holder.chapterView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_chapter);
           	holder.timeView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_time);
           	holder.extraView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_extra);
        	holder.indexView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_index);
        	holder.wordCountView = (TextView)convertView.findViewById(R.id.bookstore_booklist_item_wordcount);
	        
        	int w, h;
	        
        	// HD mode gives a 120x150 dp cover with larger text, otherwise 48x60 dp; both keep the
        	// same 4:5 width-to-height ratio.
        	if (hdMode)
        	{
        		w = parentView.host.dpToPx(120.0F);
        		h = parentView.host.dpToPx(150.0F);
	        	holder.nameView.setTextSize(20);
	        	holder.authorView.setTextSize(18);
	        	holder.chapterView.setTextSize(15);
        	}
        	else
        	{
        		w = parentView.host.dpToPx(48.0F);
        		h = parentView.host.dpToPx(60.0F);
	        	holder.nameView.setTextSize(17);
	        	holder.authorView.setTextSize(14);
	        	holder.chapterView.setTextSize(10);
        	}
        	
        	holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

            convertView.setBackgroundResource(R.drawable.listitembg);
            convertView.setTag(holder);
		}
		
		// showType 1 binds a QDBookModel and every other value takes the JSON branch, although
		// getCount reports zero rows for values other than 0 and 1.
		if (parentView.showType == 1)
        {
        	QDBookModel bookItem;
        	// An out-of-range position or a null list is caught here, and the row is then returned
        	// as null.
        	try {
				bookItem = (QDBookModel) parentView.bookList.get(position);
			} 
        	catch (Exception e) 
        	{
        		e.printStackTrace();
				bookItem = null;
			}
        	
        	if (bookItem == null)
        		convertView = null;
        	else
        	{
        		BookListViewHolder holder = (BookListViewHolder) convertView.getTag();
        		
        		// A failure during binding is logged and leaves the row partly filled.
        		try {
        			holder.authorView.setText(bookItem.author + " 著 ");
        			holder.nameView.setText(bookItem.bookName);
        			holder.chapterView.setText(bookItem.categoryName);
        			
	        		// The book id is used as both folder and file name; for example, id 123 gives
	        		// .../books/123/123.jpg.
	        		String url = "http://image.bookstore.example/books/" + bookItem.bookId + "/" + bookItem.bookId + ".jpg";

	    			ScanRecordView.getImageLoader(parentView).display(url, holder.coverView);

	        		long time = bookItem.browseTime;
	        		// the browse time is shown followed by "看过".
	        		holder.timeView.setText(DateFormatter.format(time) + "看过");
	        		
	        		// Padding is 10 dp left and 5 dp top and bottom, with none on the right,
	        		// converted to pixels for this screen.
	        		convertView.setPadding(parentView.host.dpToPx(10.0F), parentView.host.dpToPx(5.0F), 0, parentView.host.dpToPx(5.0F));
	        		
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        else
        {
        	JSONObject jsonObject;
        	
        	try {
				jsonObject = parentView.recommendArray.getJSONObject(position);
			} 
        	catch (Exception e) 
        	{
        		e.printStackTrace();
				jsonObject = null;
			}
        	
        	if (jsonObject == null)
        		convertView = null;
        	else
        	{
        		BookListViewHolder holder = (BookListViewHolder) convertView.getTag();
        		
        		try {
        			holder.authorView.setText(jsonObject.getString("CategoryName")+"/"+jsonObject.getString("AuthorName")+" 著 ");
        			holder.nameView.setText(jsonObject.getString("BookName"));
	        		
	        		if (jsonObject.has("LastUpdateChapterID")||jsonObject.has("LastVipUpdateChapterId")) 
	        		{
	        			holder.chapterView.setVisibility(View.VISIBLE);
	        			holder.timeView.setVisibility(View.VISIBLE);
	        			// the later of the free and the VIP chapter decides which update time is shown
	        			int freeChaperId = jsonObject.has("LastUpdateChapterID") ? jsonObject.getInt( "LastUpdateChapterID") : 0;
	        			int vipChaperId = jsonObject.has("LastVipUpdateChapterId") ? jsonObject.getInt("LastVipUpdateChapterId") : 0; 
	        			// An absent id counts as 0 and ties pick the VIP time. For example, free
	        			// 120 and VIP 118 use LastChapterUpdateTime, while 118 and 118 use
	        			// LastVipChapterUpdateTime.
	        			if(freeChaperId > vipChaperId)
	        			{
	        				// getLong throws if the chosen time key is missing, which skips the
	        				// rest of this row's binding, including the cover and reason.
	        				long time = jsonObject.getLong("LastChapterUpdateTime");
		        			holder.timeView.setText(DateFormatter.format(time));
	        			}         
	        			else               
	        			{
	        				long time = jsonObject.getLong("LastVipChapterUpdateTime");
		        			holder.timeView.setText(DateFormatter.format(time));
	        			}
	        		}
	        		else 
	        		{
	        			holder.chapterView.setVisibility(View.GONE);
	        			holder.timeView.setVisibility(View.GONE);           
	        		}
	        		
	        		// When the parent's noCover flag is set, the bundled default image is shown
	        		// instead of a network cover.
	        		if(parentView.noCover){
	        			 holder.coverView.setImageResource(R.drawable.defaultcover);
	        		}else{
		        		String url = "http://image.bookstore.example/books/" + jsonObject.getInt("BookId") + "/" + jsonObject.getInt("BookId") + ".jpg";
	
		        		ScanRecordView.getImageLoader(parentView).display(url, holder.coverView);
	        		}
	        		
	        		// A recommend reason replaces the chapter text and turns it deep orange;
	        		// without one the text is cleared.
	        		if (jsonObject.has("RecommendReason"))
	        		{
	        			holder.chapterView.setText(jsonObject.getString("RecommendReason"));
	        			holder.chapterView.setTextColor(parentView.host.getResources().getColor(R.color.deep_orange));
	        		}
	        		else
	        		{
	        			holder.chapterView.setText("");
	        		}
	        		
	        		convertView.setPadding(parentView.host.dpToPx(10.0F), parentView.host.dpToPx(5.0F), 0, parentView.host.dpToPx(5.0F));
	        		
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
		
        return convertView;
	}
}

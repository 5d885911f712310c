/*
 * Feeds a list with rows built from the JSONArray list.data of the owning
 * BookStore_UserCenter_BookList, one row per array entry. getView reads the entry at the row's
 * position and reuses recycled row views through a ListItemHolder kept in the view tag. It fills
 * in the author, the newest chapter and its time, the cover, the name, and an optional extra line
 * with a rank number. The cover size depends on the SettingHD setting read once in the
 * constructor, and the cover image depends on the owner's noImage flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class UserCenterBookAdapter extends BaseAdapter {
   final BookStore_UserCenter_BookList list;
   /**
    * Read once in the constructor, so changing SettingHD later does not resize covers in this
    * adapter's rows; only "1", in any case, turns it on.
    */
   boolean highDefinition;
   
   public UserCenterBookAdapter(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList) {
    super();
    list = paramBookStore_UserCenter_BookList;
    String str = SettingsStore.getString(list.activity
      .getContext(), "SettingHD", "0");
    if (!str.equalsIgnoreCase("1"))
    {
    	 highDefinition=false;
    	
    }else{
    	 highDefinition=true;
    }
}
  @Override
  public final int getCount() {
    int count = 0;
    // A null array gives an empty list.
    if(list.data!=null){
      count= list.data.length();
    }
    return count;
  }

  @Override
  public final Object getItem(int arg1) {
    return null;
  }

  @Override
  public final long getItemId(int arg1) {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    JSONObject data = null;
    

      // If the entry can't be read, data stays null and getView returns null for that row.
      try {
	data = list.data.getJSONObject( position);
      } catch (Exception e) {
	e.printStackTrace();
      if(data==null){
	  return null;
      }
      }
   

    if (convertView == null) {
      View tempView = list.inflater.inflate(R.layout.bookstore_booklist_item, null);
      ListItemHolder holder = new ListItemHolder((byte) 0);
      holder.cover = ((ImageView)tempView.findViewById(R.id.bookstore_booklist_item_cover));
      holder.name = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_name));
      holder.author = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_author));
      holder.chapter = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_chapter));
      holder.time = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_time));
      holder.extra = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_extra));
  	holder.index  = ((TextView)tempView.findViewById(R.id.bookstore_booklist_item_index));
    // Covers are sized only when a row view is first made: 40 by 50 dp, or 120 by 150 dp with high
    // definition.
    int coverWidth=list.activity.dpToPx(40);
    int coverHeight=list.activity.dpToPx(50);
      if(highDefinition){
    		  coverWidth=list.activity.dpToPx(120);
    		  coverHeight=list.activity.dpToPx(150);
    	  }

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);

      holder.cover.setLayoutParams(layoutParams);

      tempView.setTag(holder);

      convertView = tempView;
    }

    ListItemHolder holder = (ListItemHolder)convertView.getTag();
    try {
          holder.author.setText("作者：" + data.getString("AuthorName"));
          // show whichever of the free and VIP chapters was updated last
          if(data.getInt("LastUpdateChapterID")>data.getInt("LastVipUpdateChapterId")){
              holder.chapter.setText("最新：" + data.getString("LastUpdateChapterName"));
              long time = data.getLong("LastChapterUpdateTime");
              holder.time.setText(DateFormatter.format(time));
          }else{
              holder.chapter.setText("最新：" + data.getString("LastVipUpdateChapterName"));
              long time = data.getLong("LastVipChapterUpdateTime");
              holder.time.setText(DateFormatter.format(time));
          }
          if (list.noImage) {
            holder.cover.setImageResource(R.drawable.defaultcover);
          } else{
              // The book id appears twice, so id 1234 gives .../books/1234/1234.jpg.
              String iconUrl = "http://images.bookstore.example/books/" + data.getInt("BookId") + "/" + data.getInt("BookId") + ".jpg";
              BookStore_UserCenter_BookList.getImageLoader(list).display(iconUrl, holder.cover);
          }
      
      holder.name.setText(data.getString("BookName"));
            // ExtraName and ExtraValue are joined with no separator, and the index shows the
            // 1-based rank, so position 0 shows 1.
            if (data.has("ExtraName")) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.index.setVisibility(View.VISIBLE);
                holder.extra.setText(data.getString("ExtraName")
                        + data.getString("ExtraValue"));
                holder.index.setText(String.valueOf(position+1));
            } else {
                holder.extra.setVisibility(View.GONE);
                holder.index.setVisibility(View.GONE);
            }
            convertView.setBackgroundResource(R.drawable.listitembg);
            convertView.setPadding(list.activity.dpToPx(10), list.activity.dpToPx(5), 0, list.activity.dpToPx(5));
        
    }
    catch (Exception localException2) {
	  localException2.printStackTrace();
    }
    return convertView;

  }

}

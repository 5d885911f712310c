/*
 * Loads the daily reading recommendations in the background and shows them in the activity's list
 * view. Before the load, the loading view replaces the list. The background step fetches a JSON
 * array, turns each entry into a map of text fields plus month and day, and stores both the array
 * and the list on the activity. Afterwards, a null result shows a network-failure toast; otherwise
 * a new adapter over the list is attached and the list replaces the loading view.
 */
package com.jaltelio.QDReader.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader_C1460788.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

final class RecommendLoadTask extends AsyncTask {
   final DailyReadingActivity activity;

   RecommendLoadTask(DailyReadingActivity activity) {
      this.activity = activity;
   }

   /**
    * Runs on the background thread. Returns null only when there is no network, and otherwise an
    * empty string, even if the fetch produced nothing.
    */
   private String loadRecommendations() {
      if(!NetworkUtil.isNetworkAvailable(this.activity.context)) {
         return null;
      } else {
         this.activity.recommendArray = NetworkUtil.getJsonArray(this.activity, "http://4.if.bookstore.example/BookStoreAPI/GetRecommendFull.ashx?GroupId=11458");
         // The list is recreated on every load, so a failed or empty fetch leaves the adapter an
         // empty list rather than old entries.
         this.activity.recommendList = new ArrayList();
         if(this.activity.recommendArray != null) {
            for(int i = 0; i < this.activity.recommendArray.length(); ++i) {
               Map item = new HashMap();

               // The map is added only after every field is read, so one bad or missing field
               // drops that whole entry and the loop goes on to the next.
               try {
                  item.put("BookId", this.activity.recommendArray.getJSONObject(i).getString("BookId"));
                  item.put("BookName", this.activity.recommendArray.getJSONObject(i).getString("BookName"));
                  item.put("AuthorName", this.activity.recommendArray.getJSONObject(i).getString("AuthorName"));
                  item.put("SubCategoryName", this.activity.recommendArray.getJSONObject(i).getString("SubCategoryName"));
                  item.put("BookStatus", this.activity.recommendArray.getJSONObject(i).getString("BookStatus"));
                  item.put("BookIntro", DateFormatter.stripHtml(this.activity.recommendArray.getJSONObject(i).getString("BookIntro")));
                  // Description is decoded before HTML stripping, while BookIntro is only
                  // stripped.
                  item.put("Description", DateFormatter.stripHtml(DateFormatter.decode(this.activity.recommendArray.getJSONObject(i).getString("Description"))));
                  // ShowTime is read as epoch milliseconds, as Date expects. A time on 5 March
                  // formats as "03-05" in the device's time zone, giving month "03" and day "05".
                  long showTime = this.activity.recommendArray.getJSONObject(i).getLong("ShowTime");
                  // 将展示时间拆分为月、日
                  String[] monthDay = (new SimpleDateFormat("MM-dd")).format(new Date(showTime)).split("-");
                  item.put("day", monthDay[1]);
                  item.put("month", monthDay[0]);
                  this.activity.recommendList.add(item);
                  // This setting is re-read for each parsed entry, so noImage ends up with its
                  // current value, and it is left unchanged when no entry parses.
                  if(SettingsStore.getString(this.activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
                     this.activity.noImage = true;
                  } else {
                     this.activity.noImage = false;
                  }
               } catch(JSONException e) {
                  e.printStackTrace();
               }
            }
         }

         // Any non-null value marks success for onPostExecute.
         return "";
      }
   }

   protected final Object doInBackground(Object ... params) {
      return this.loadRecommendations();
   }

   /**
    * Runs on the main thread after the background step, so the views can be touched here.
    */
   protected final void onPostExecute(Object resultObject) {
      String result = (String)resultObject;
      super.onPostExecute(result);
      if(result == null) {
         Toast.makeText(this.activity.context, "网络连接失败，请加载网络！", Toast.LENGTH_LONG).show();
      } else {
         this.activity.adapter = new DailyReadingAdapter(this.activity, this.activity.recommendList);
         this.activity.listView.setAdapter(this.activity.adapter);
         this.activity.listView.setBackgroundResource(R.drawable.dailyreading_bg_repeat1);
         // The loading view is null-checked here, unlike in onPreExecute, which uses it directly.
         if(this.activity.loadingView != null) {
            this.activity.loadingView.setVisibility(View.GONE);
         }

         this.activity.listView.setVisibility(View.VISIBLE);
         this.activity.adapter.notifyDataSetChanged();
      }
   }

   /**
    * Runs on the main thread before the background step starts, hiding the list while the load is
    * in progress.
    */
   protected final void onPreExecute() {
      super.onPreExecute();
      this.activity.loadingView.setVisibility(View.VISIBLE);
      this.activity.listView.setVisibility(View.GONE);
   }
}

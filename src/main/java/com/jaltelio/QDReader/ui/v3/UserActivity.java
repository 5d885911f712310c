package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that have signed in on this device. Another account is reached by signing in to
 * it; in edit mode the other accounts can be removed from the list.
 */
public class UserActivity extends BaseActivity {
	List<UserInfo> users = new ArrayList<UserInfo>();
	boolean editMode;
	private Button editButton;
	private UserListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_activity);
		UserClickListener clickListener = new UserClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(clickListener);
		findViewById(R.id.user_btn).setOnClickListener(clickListener);
		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(clickListener);
		adapter = new UserListAdapter(this);
		((ListView) findViewById(R.id.lstBooklist)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
	}

	final void updateView() {
		users = getDataAccess().getUsers();
		editButton.setText(editMode ? "完成" : "编辑");
		adapter.notifyDataSetChanged();
	}

	final void addUser() {
		requireLogin();
	}

	final void switchUser() {
		requireLogin();
	}
}

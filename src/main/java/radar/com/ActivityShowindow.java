/*
 * Shows one schedule entry whose fields arrive as intent extras, formatting its start and end
 * time, its solar and lunar date and its weekday into text views. The edit button re-runs the list
 * query chosen by mode, moves to row pos and forwards that row's columns to ActivityDiaryEdit. The
 * delete button opens a confirmation dialog that returns result code 98 with Del set to 1, and the
 * cancel button returns code 99. onDestroy sets code 100.
 */
package radar.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class ActivityShowindow extends Activity {
	TextView tv1, tv2, tv3, tv4, tv8;
	ImageButton editButton, cancelButton, deleteButton;
	/**
	 * Read from extra "a"; the edit handler uses 1 for a lookup by the entry's start date and 2
	 * for today's agenda.
	 */
	int mode;
	Intent intent;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Taken from extra "Del" and passed on to the editor; confirming the delete dialog sets it to
	 * 1.
	 */
	int del;
	private static final int DIALOG1 = 1;
	String title, add, jg, body, pre, csh, jiange, pl;
	/**
	 * Row index of this entry in the list cursor, read from the extra key "postion" as spelled
	 * there.
	 */
	int gl, nl, pinlv, pos;
	int stimey, stimem, stimed, stimeym, stimeyd, stimeh, stimemin;
	int etimey, etimem, etimed, etimeym, etimeyd, etimeh, etimemin;
	/**
	 * Set to 2 just before the editor starts and sent to it under key "pd".
	 */
	int pd = 0;
	int cishu;
	private Cursor mDiaryCursor;
	Button Stimey, Stimed, Etimey, Etimed;
	private Long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ashow);
		tv1 = (TextView) findViewById(R.id.asTextView01);
		tv2 = (TextView) findViewById(R.id.asTextView02);
		tv3 = (TextView) findViewById(R.id.asTextView03);
		tv4 = (TextView) findViewById(R.id.asTextView04);

		tv8 = (TextView) findViewById(R.id.asTextView08);
		editButton = (ImageButton) this.findViewById(R.id.asButton01);
		deleteButton = (ImageButton) this.findViewById(R.id.asImageButton01);
		cancelButton = (ImageButton) this.findViewById(R.id.asButton02);
		editButton.setOnClickListener(oc1);
		editButton.setOnTouchListener(ote1);
		deleteButton.setOnClickListener(ocdel);
		deleteButton.setOnTouchListener(otedel);
		cancelButton.setOnClickListener(oc2);
		cancelButton.setOnTouchListener(ote2);

		intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			pos = extras.getInt("postion");
			mode = extras.getInt("a");
			mRowId = extras.getLong("_id");
			title = extras.getString("title");
			add = extras.getString("address");
			body = extras.getString("body");
			// These numeric fields arrive as strings, so a missing or non-numeric extra makes
			// Integer.parseInt throw NumberFormatException here.
			gl = Integer.parseInt(extras.getString("gl"));
			nl = Integer.parseInt(extras.getString("nl"));
			pre = extras.getString("pre");
			pinlv = Integer.parseInt(extras.getString("pl"));

			// Maps the frequency code to a label: 1 is once, 2 monthly, 3 yearly. Any other value
			// leaves pl null.
			if (pinlv == 1) {
				pl = "一次";

			} else if (pinlv == 2) {
				pl = "每月";
			} else if (pinlv == 3) {
				pl = "每年";
			}
			csh = extras.getString("csh");
			jg = extras.getString("jg");
			stimey = Integer.parseInt(extras.getString("stimey"));
			stimem = Integer.parseInt(extras.getString("stimem"));
			stimed = Integer.parseInt(extras.getString("stimed"));
			stimeym = Integer.parseInt(extras.getString("stimeym"));
			stimeyd = Integer.parseInt(extras.getString("stimeyd"));
			stimeh = Integer.parseInt(extras.getString("stimeh"));
			stimemin = Integer.parseInt(extras.getString("stimemin"));
			etimey = Integer.parseInt(extras.getString("etimey"));
			etimem = Integer.parseInt(extras.getString("etimem"));
			etimed = Integer.parseInt(extras.getString("etimed"));
			etimeym = Integer.parseInt(extras.getString("etimeym"));
			etimeyd = Integer.parseInt(extras.getString("etimeyd"));
			etimeh = Integer.parseInt(extras.getString("etimeh"));
			etimemin = Integer.parseInt(extras.getString("etimemin"));

			jiange = extras.getString("bef");
			del = extras.getInt("Del");
			
			StringBuffer sb1 = new StringBuffer();
			
		
				// stimeym and stimeyd are 1-based lunar month and day, so subtracting one gives
				// the array index; month 1 reads chineseMonthNames[0]. These lookups run even when
				// nl is not 1, so out-of-range values throw here anyway.
				String month = CCGB.chineseMonthNames[stimeym - 1];
				String day = CCGB.LunarDate[stimeyd - 1];

				// gl and nl are independent flags, so the line can show the solar date, the lunar
				// date, both or neither.
				if (gl == 1) {
					sb1.append("公历 " + stimem + "月" + stimed + "日   ");

				}
				if (nl == 1) {
					sb1.append("农历 " + month + "月" + day + " ");

				}
				tv1.setText(title);
				tv2.setText(add);
				String m = "";
				String n = "";
				boolean bnextline = false;
				// Only minutes get zero-padded, so hour 9 and minute 5 show as 9:05 while hours
				// stay unpadded.
				if (stimemin < 10) {
					m = stimey + "年" + stimem + "月" + stimed + "日  " + stimeh
							+ ":0" + stimemin;
				} else {
					m = stimey + "年" + stimem + "月" + stimed + "日  " + stimeh
							+ ":" + stimemin;
				}
				// When the end falls on the same day as the start, only its time is shown;
				// otherwise the full end date is shown and bnextline moves it onto its own line.
				if (etimemin < 10) {
					if (etimey == stimey && etimem == stimem
							&& etimed == stimed) {
						n = etimeh + ":0" + etimemin;
					} else {
						n = etimey + "年" + etimem + "月" + etimed + "日  "
								+ etimeh + ":0" + etimemin;
						bnextline = true;
					}
				} else {
					if (etimey == stimey && etimem == stimem
							&& etimed == stimed) {
						n = etimeh + ":" + etimemin;
					} else {
						n = etimey + "年" + etimem + "月" + etimed + "日  "
								+ etimeh + ":" + etimemin;
						bnextline = true;
					}
				}
				// dayOfWeek's result is used as a 1-based index into WEEKDAY, hence week - 1.
				int week = CCGB.dayOfWeek(stimey, stimem, stimed);
				String weekstring = CCGB.WEEKDAY[week - 1];
				if (bnextline == false) {
					tv3.setText(m + "" + " ~ " + n);
				} else {
					tv3.setText(m + "" + " ~ " + "\n" + n);
				}
				tv4.setText(sb1.toString() + "星期" + weekstring);
				tv8.setText(body);
			}
		

	}

	/**
	 * Each touch listener swaps the button's pressed and released images and returns false so the
	 * click listener still receives the click.
	 */
	View.OnTouchListener ote1 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				editButton.setBackgroundResource(R.drawable.edit_d);
				break;
			case MotionEvent.ACTION_UP:
				editButton.setBackgroundResource(R.drawable.edit_u);
				break;
			}
			return false;
		}
	};
	View.OnTouchListener ote2 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelButton.setBackgroundResource(R.drawable.cand);
				break;
			case MotionEvent.ACTION_UP:
				cancelButton.setBackgroundResource(R.drawable.canu);
				break;
			}
			return false;
		}
	};
	View.OnTouchListener otedel = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				deleteButton.setBackgroundResource(R.drawable.delpngd);
				break;
			case MotionEvent.ACTION_UP:
				deleteButton.setBackgroundResource(R.drawable.delpngu);
				break;
			}
			return false;
		}
	};
	View.OnClickListener oc1 = new View.OnClickListener() {
		public void onClick(View view) {
			String yyy;
			int monthgl;
			int daygl;
			// Calendar.MONTH is zero-based, so one is added: March gives 2 + 1 = 3. The date
			// string is built as year-month-day without zero padding.
			int todayy = calendar.get(Calendar.YEAR), todaym = calendar.get(Calendar.MONTH) + 1,
					todayd = calendar.get(Calendar.DATE);
			yyy = todayy + "-" + todaym + "-" + todayd;
			// The result comes back through static DateBean fields rather than a return value, so
			// this call must precede the reads of monthgl and daygl.
			DateBean.getLunarCalendar(yyy);
			monthgl = DateBean.monthgl;
			daygl = DateBean.daygl;

			DiaryDbAdapter mDbHelper = new DiaryDbAdapter(
					ActivityShowindow.this);
			mDbHelper.open();
			{
				Log.i("aaaaaaaaaaaaa", "a");
				// The query must match the one that built the list this screen came from, since
				// pos picks the row by position. Mode 1 is a plain date lookup; mode 2 is today's
				// agenda, queried with today's date and its lunar month and day.
				if (mode == 1) {
					mDiaryCursor = mDbHelper.getYearNotes(stimey, stimem,
							stimed);

				} else if (mode == 2) {
					mDiaryCursor = mDbHelper.getTrueALL(1, todayy, todaym,
							todayd, monthgl, daygl,3,2);

				}
			}
			// Hands the cursor to the activity so its lifecycle is tied to this screen.
			startManagingCursor(mDiaryCursor);
			Cursor cursor = mDiaryCursor;

			Log.i("pos", pos + "");
			// Editing depends on pos pointing at the same row here as in the list the user tapped;
			// the result of moveToPosition is not checked.
			cursor.moveToPosition(pos);
			Intent intent1 = new Intent(ActivityShowindow.this,
					ActivityDiaryEdit.class);
			// The row id goes out twice, as "_id" and as "Item". All other fields are read fresh
			// from the cursor rather than from the extras this screen received.
			intent1.putExtra("_id", mRowId);
			intent1.putExtra("pre", cursor.getString(cursor
					.getColumnIndexOrThrow("pre")));
			intent1.putExtra("pl", cursor.getString(cursor
					.getColumnIndexOrThrow("pl")));
			intent1.putExtra("csh", cursor.getString(cursor
					.getColumnIndexOrThrow("csh")));
			intent1.putExtra("jg", cursor.getString(cursor
					.getColumnIndexOrThrow("jg")));
			intent1.putExtra("bef", cursor.getString(cursor
					.getColumnIndexOrThrow("bef")));
			intent1.putExtra("gl", cursor.getString(cursor
					.getColumnIndexOrThrow("gl")));
			intent1.putExtra("nl", cursor.getString(cursor
					.getColumnIndexOrThrow("nl")));
			intent1.putExtra("title", cursor.getString(cursor
					.getColumnIndexOrThrow("title")));
			intent1.putExtra("address", cursor.getString(cursor
					.getColumnIndexOrThrow("address")));
			intent1.putExtra("body", cursor.getString(cursor
					.getColumnIndexOrThrow("body")));
			intent1.putExtra("stimey", cursor.getString(cursor
					.getColumnIndexOrThrow("stimey")));
			intent1.putExtra("stimem", cursor.getString(cursor
					.getColumnIndexOrThrow("stimem")));
			intent1.putExtra("stimed", cursor.getString(cursor
					.getColumnIndexOrThrow("stimed")));
			intent1.putExtra("stimeym", cursor.getString(cursor
					.getColumnIndexOrThrow("stimeym")));
			intent1.putExtra("stimeyd", cursor.getString(cursor
					.getColumnIndexOrThrow("stimeyd")));
			intent1.putExtra("stimeh", cursor.getString(cursor
					.getColumnIndexOrThrow("stimeh")));
			intent1.putExtra("stimemin", cursor.getString(cursor
					.getColumnIndexOrThrow("stimemin")));
			intent1.putExtra("etimey", cursor.getString(cursor
					.getColumnIndexOrThrow("etimey")));
			intent1.putExtra("etimem", cursor.getString(cursor
					.getColumnIndexOrThrow("etimem")));
			intent1.putExtra("etimed", cursor.getString(cursor
					.getColumnIndexOrThrow("etimed")));
			intent1.putExtra("etimeym", cursor.getString(cursor
					.getColumnIndexOrThrow("etimeym")));
			intent1.putExtra("etimeyd", cursor.getString(cursor
					.getColumnIndexOrThrow("etimeyd")));
			intent1.putExtra("etimeh", cursor.getString(cursor
					.getColumnIndexOrThrow("etimeh")));
			intent1.putExtra("etimemin", cursor.getString(cursor
					.getColumnIndexOrThrow("etimemin")));
			intent1.putExtra("Item", mRowId);
			intent1.putExtra("Del", del);
			// pd goes in a separate bundle, and putExtras merges it into intent1's existing
			// extras.
			Bundle bundle = new Bundle();
			pd = 2;
			bundle.putInt("pd", pd);
			intent1.putExtras(bundle);

			// The editor starts first, then the helper closes and this screen finishes, so it does
			// not stay behind the editor.
			ActivityShowindow.this.startActivity(intent1);
			mDbHelper.close();
			ActivityShowindow.this.finish();
		}
	};
	View.OnClickListener ocdel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// showDialog creates the dialog through onCreateDialog on first use and reuses it
			// after that.
			showDialog(DIALOG1);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG1:
			dialog = buildDialog1(ActivityShowindow.this);
			break;
		// Ids other than DIALOG1 produce no dialog.
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private Dialog buildDialog1(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("确定要删除该日程吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reports the confirmed deletion to the caller as result code 98 with Del
						// = 1 in the extras; setResult must come before finish for the caller to
						// receive it.
						int requestCode = 98;
						Bundle bun = new Bundle();
						Intent mIntent = new Intent();
						del = 1;
						bun.putInt("Del", del);
						mIntent.putExtras(bun);
						setResult(requestCode, mIntent);
						ActivityShowindow.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					// Does nothing on purpose; AlertDialog buttons dismiss the dialog by default,
					// so cancelling just closes it.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		return builder.create();

	}

	View.OnClickListener oc2 = new View.OnClickListener() {
		public void onClick(View view) {
			// Custom code 99 stands for cancel instead of RESULT_CANCELED, and the result intent
			// carries no extras.
			int requestCode = 99;
			Intent mIntent = new Intent();
			setResult(requestCode, mIntent);
			ActivityShowindow.this.finish();
		}
	};
	@Override
	protected void onDestroy() {
		// Code 100 with an empty intent is set on every destroy, whichever button closed the
		// screen.
		int requestCode = 100;
		Intent mIntent = new Intent();
		setResult(requestCode, mIntent);
		super.onDestroy();
	}
	// 统计时长代码
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume call is paired with the onPause call below so the analytics library can
		// time visits to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

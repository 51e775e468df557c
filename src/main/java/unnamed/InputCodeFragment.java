/*
 * Screen for entering a six-character code, either typed or picked from a stored history list. A
 * code is sent with UnityMessenger.submitInvitationCode, then the keyboard is hidden and the
 * fragment leaves through onBackPressed. History comes from MarkCodeStore and is shown by
 * HistoryAdapter, which works on the same list object as markCodes and writes it back to the store
 * each time a row is bound. Pinned entries are kept in a block at the top of the list. Typed codes
 * are sent only when a network connection exists and the text is exactly six characters long.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.model.MarkCode;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

public class InputCodeFragment extends BaseFragment implements TextView.OnEditorActionListener {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String firstArg;
	private String secondArg;

	private EditText codeInput;
	private TextView submitButton;
	private TextView clearHistoryButton;
	private ImageView clearImage;
	private ImageButton backButton;

	private ListView historyList;

	private ArrayList<MarkCode> markCodes;
	private HistoryAdapter historyAdapter;
	private final String logTag = getClass().getSimpleName();

	/**
	 * Back hides the keyboard and resumes the preview before popping, so the scene underneath
	 * continues running after the fragment closes.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.input_back_nav:
					baseHelper().hideSoftInput();
					UnityMessenger.resumePreview();
					getActivity().onBackPressed();
					break;
				case R.id.input_edit_bt:
					submitCode();
					break;
				case R.id.input_edit_img:
					codeInput.setText("");
					break;
				case R.id.ib_clear_history:
					// The store is given null rather than an empty list. Clearing the adapter also
					// empties markCodes, because it is the adapter's backing list.
					MarkCodeStore.getInstance(getActivity().getApplicationContext()).saveMarkCodes(null);
					historyAdapter.clear();
					historyAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	public InputCodeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			firstArg = getArguments().getString(ARG_PARAM1);
			secondArg = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				 Bundle savedInstanceState) {
		ArLog.d(logTag, " onCreateView ");
		View v = inflater.inflate(R.layout.fragment_input, container, false);
		codeInput = (EditText) v.findViewById(R.id.input_edit_text);
		codeInput.requestFocus();
		clearImage = (ImageView) v.findViewById(R.id.input_edit_img);
		backButton = (ImageButton) v.findViewById(R.id.input_back_nav);
		submitButton = (TextView) v.findViewById(R.id.input_edit_bt);
		clearHistoryButton = (TextView) v.findViewById(R.id.ib_clear_history);
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The button turns active only at exactly six characters; for example, both 5 and
				// 7 characters leave it inactive. submitCode repeats this check because the IME Go
				// action reaches it without going through the button.
				if (codeInput.getText().length() == 6) {
					submitButton.setBackgroundResource(R.drawable.mark_act);
					submitButton.setClickable(true);
					submitButton.setTextColor(getResources().getColor(R.color.button_pressed));
				} else {
					submitButton.setBackgroundResource(R.drawable.mark_org);
					submitButton.setClickable(false);
					submitButton.setTextColor(getResources().getColor(R.color.t_me_149));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the field holds text, so tapping it on an
				// empty field is not possible.
				if (codeInput.getText().length() > 0) {
					clearImage.setVisibility(View.VISIBLE);
				} else {
					clearImage.setVisibility(View.GONE);
				}
			}
		});

		// Go on the soft keyboard reaches onEditorAction, which submits through the same path as
		// the button.
		codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		codeInput.setOnEditorActionListener(this);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		clearImage.setOnClickListener(clickListener);
		clearHistoryButton.setOnClickListener(clickListener);

		historyList = (ListView) v.findViewById(R.id.input_lv);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
				Toaster.showToast(view.getContext().getApplicationContext(), "current item selected");

			}
		});


		markCodes = MarkCodeStore.getInstance(getActivity().getApplicationContext()).getMarkCodes();
		// The store can return null, for example after the history is cleared; an empty list keeps
		// the adapter and the pin counting in getView working.
		if (markCodes == null){
			markCodes = new ArrayList<MarkCode>();
		}

		for (MarkCode markCode: markCodes){
			Log.d("arclient", "mc code:" + markCode.getCode() + " desc: " + markCode.getDesc());
		}

		historyAdapter = new HistoryAdapter(getActivity(), R.layout.frag_input_list_item, markCodes);
		// Called after construction only to put the first stored code in the input hint; the rows
		// themselves come from the list passed to super.
		historyAdapter.setItems(markCodes);

		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes markCodes directly, which matches the rows because ArrayAdapter
				// keeps that same list as its data.
				MarkCode mark = markCodes.get(position);
				ArLog.d(logTag, "submit code: " + mark.getCode());
				UnityMessenger.submitInvitationCode(mark.getCode());
				baseHelper().hideSoftInput();
				getActivity().onBackPressed();
			}
		});
		baseHelper().showSoftInput();
		return v;
	}

	public void appendDigit(int digit) {
		// Appends the number's decimal text; for example, 7 adds "7", and 12 would add "12".
		codeInput.append(digit + "");
	}

	public void deleteDigit() {
		// Removes only the last character; an empty field is left unchanged.
		int len = codeInput.getText().length();
		if (len > 0) {
			codeInput.getText().delete(len - 1, len);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			submitCode();
		}
		// Returns true for every action id, so the action is consumed even when it is not Go.
		return true;
	}

	private void submitCode() {
		// When offline, a toast is shown and the text is not checked. When online, a code of any
		// length other than six is ignored without a message.
		if(!NetWorkUtils.isNetWorkConn(getActivity())){
			Toaster.showToast(getActivity(), R.string.msg_load_failed);
		}else{
			String code = codeInput.getText().toString();
			if (code.length() == 6) {
				ArLog.d(logTag, "input code: " + code.toString());
				UnityMessenger.submitInvitationCode(code);
				baseHelper().hideSoftInput();
				getActivity().onBackPressed();
			}
		}
	}

	public class HistoryAdapter extends ArrayAdapter<MarkCode> {
		public ArrayList<MarkCode> items;

		public HistoryAdapter(Context context, int layoutResourceId,  List<MarkCode> items) {
			super(context, layoutResourceId, items);
		}


		public void setItems(ArrayList<MarkCode> items) {
			this.items = items;
			if (items != null && items.size() > 0) {
				codeInput.setHint(items.get(0).getCode());
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder viewHolder;

			// A new row is inflated only when no recycled view exists; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

				view = layoutInflater.inflate(R.layout.frag_input_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.codeText = (TextView)view.findViewById(R.id.frag_input_code);
				viewHolder.descText = (TextView)view.findViewById(R.id.frag_input_desc);
				viewHolder.topIcon = (ImageView)view.findViewById(R.id.frag_input_top);
				view.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder)view.getTag();
			}

			final MarkCode markCode = (MarkCode)getItem(position);

			viewHolder.codeText.setText(markCode.getCode());
			viewHolder.descText.setText(markCode.getDesc());
			// The listener is set on every bind because a recycled row may now show a different
			// MarkCode.
			viewHolder.topIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Toggling the pin moves the entry. Pinning inserts it at index 0. Unpinning
					// counts the pinned entries left after removal and inserts it just below them.
					// For example, [A*, B*, C] with B unpinned becomes [A*, C], the count is 1,
					// and the result is [A*, B, C].
					remove(markCode);

					if (!markCode.istop()) {
						markCode.setIstop(true);
						insert(markCode, 0);
					} else {
						markCode.setIstop(false);

						int pos = 0;

						for (MarkCode mc : markCodes) {
							if( mc != null && mc.istop()) {
								pos ++;
							}
						}

						insert(markCode, pos);
					}
				}
			});

			// After remove and insert, ArrayAdapter notifies by default, so the row is rebound and
			// this icon shows the new state.
			if (markCode.istop()) {
				viewHolder.topIcon.setImageResource(R.drawable.input_top);
			} else {
				viewHolder.topIcon.setImageResource(R.drawable.input_top_ori);
			}

			// The list is written back on every row bind, so a pin change reaches the store at the
			// next redraw.
			MarkCodeStore.getInstance(getActivity().getApplicationContext()).saveMarkCodes(markCodes);
			return view;

		}

	}

	public static class ViewHolder {
		TextView codeText;
		TextView descText;
		ImageView topIcon;
	}
}

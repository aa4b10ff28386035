/*
 * Collects a user's enrollment details for one activity and sends them to the server. onCreate
 * reads the game id, a JSON array of custom field definitions and the sex and department flags
 * from the intent, and prefills the phone number and sex from the signed-in user. It then inflates
 * one input row for the department, if required, and one for each custom field name. onClick
 * checks name, phone, department and each custom field in that order, stops at the first empty or
 * invalid value with a toast, and otherwise calls ServerApi.GameApi.joinGame with callback.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameJoinCustomField;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameEnrollActivity extends SwipeBackActivity implements View.OnClickListener {

    private String gameId;
    private String customJson;
    private boolean sexRequired;
    private boolean departmentRequired;

    private AnanEditText nameEdit;
    private AnanEditText phoneEdit;
    private View sexLayout;
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private LinearLayout itemContainer;
    private Button enrollButton;

    /**
     * Starts as "1". onClick reads it only when sexRequired is true and sends it as the sex
     * argument.
     */
    String sexValue = "1";

    /**
     * customFieldNames keeps the order of the JSON array, which is both the row order and the
     * validation order. customFieldViews maps each row title, including "department", to its
     * inflated row. With duplicate names such as ["Class","Class"], two rows are shown but the map
     * keeps only the second, so both reads return that row's text.
     */
    private List<String> customFieldNames = new ArrayList<String>();
    private HashMap<String, View> customFieldViews = new HashMap<String, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra("game_id");
        customJson = getIntent().getStringExtra("custom");
        sexRequired = getIntent().getBooleanExtra("sex", false);
        departmentRequired = getIntent().getBooleanExtra("department", false);

        setContentView(R.layout.activity_game_enroll);
        setTitleText(getResources().getString(R.string.enroll_info));

        enrollButton = (Button) findViewById(R.id.btn_enroll);
        nameEdit = (AnanEditText) findViewById(R.id.et_name);
        phoneEdit = (AnanEditText) findViewById(R.id.et_phone);
        sexLayout = findViewById(R.id.rl_sex);
        sexGroup = (RadioGroup)findViewById(R.id.rg_sex);
        itemContainer = (LinearLayout)findViewById(R.id.enroll_item_container);
        enrollButton.setOnClickListener(this);

        maleButton = (RadioButton)findViewById(R.id.rb_male);
        femaleButton = (RadioButton)findViewById(R.id.rb_female);
        sexGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

        UserBean user = FanrApp.getInstance().accountManager.getUser();
        if(user != null){
            // The name field is cleared rather than prefilled, so the user must type it before the
            // empty-name check passes. Only the mobile number is copied.
            nameEdit.setText("");
            phoneEdit.setText(user.getUser_mobile());
            // Sex codes 0 and 1 both check male, 2 checks female, and any other value checks
            // neither button.
            switch (user.getSex()){
                case 0:
                case 1:
                    maleButton.setChecked(true);
                    break;
                case 2:
                    femaleButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        // Sets the cancelled result first, so a caller sees RESULT_CANCELED unless a later
        // setResult replaces it.
        setResult(RESULT_CANCELED);

        if(!TextUtils.isEmpty(customJson)){
            try{
                // Each element's "name" is both the row label and the key of the submitted value.
                // A JSONException stops the loop, so names read before the failing element are
                // kept and the rest are dropped. An unparsable string adds none.
                JSONArray array = new JSONArray(customJson);
                for(int i=0; i<array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String name = JsonUtils.getJsonString(object, "name");
                    customFieldNames.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setupFields();
    }

    private void setupFields(){
        // The department row is added before the custom rows, so it appears first in
        // itemContainer.
        if(sexRequired)
            sexLayout.setVisibility(View.VISIBLE);
        if(departmentRequired)
            addEnrollItem("department");
        for(String fieldName: customFieldNames){
            addEnrollItem(fieldName);
        }
    }

    private void addEnrollItem(String title){
        View view = LayoutInflater.from(this).inflate(R.layout.game_enroll_item, null);
        view.setTag(title);
        String name;
        // Only the "department" key gets the localized label. Any other title is shown as-is,
        // followed by a full-width colon.
        if("department".equals(title)){
            name = getString(R.string.sign_up_item_department);
        } else {
            name = title;
        }
        TextView itemName = (TextView) view.findViewById(R.id.item_tv);
        itemName.setText( name + "：");
        customFieldViews.put(title, view);
        itemContainer.addView(view);
    }

    /**
     * Precondition: the title was added through addEnrollItem, since the lookup has no null check.
     * Returns the row's trimmed text.
     */
    private String readFieldText(String title){
        View view = customFieldViews.get(title);
        AnanEditText edit = (AnanEditText) view.findViewById(R.id.item_et);
        return edit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_enroll:
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();

                if(TextUtils.isEmpty(name)){
                    PoastToast.createToast(this, R.string.name_can_not_empty).show();
                    return;
                }
                if(TextUtils.isEmpty(phone)){
                    PoastToast.createToast(this, R.string.phone_can_not_empty).show();
                    return;
                } else if(!StringUtils.isPhoneNumber(phone)){
                    PoastToast.createToast(this, R.string.phone_number_is_wrong).show();
                    return;
                }

                // sex and dept stay null when their flags are false and are passed to joinGame as
                // null.
                String sex = null;
                if(sexRequired){
                    sex = sexValue;
                }
                String dept = null;
                if(departmentRequired) {
                    dept = readFieldText("department");
                    if (TextUtils.isEmpty(dept)) {
                        PoastToast.createToast(this, R.string.department_can_not_empty).show();
                        return;
                    }
                }
                List<GameJoinCustomField> fieldList = new ArrayList<GameJoinCustomField>();
                // Values are collected in customFieldNames order, and the first empty one aborts
                // with a toast that names the field.
                for(String field: customFieldNames){
                    String value = readFieldText(field);
                    if(TextUtils.isEmpty(value)){
                        PoastToast.createToast(this, getString(R.string.user_defined_can_not_empty, field), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fieldList.add(new GameJoinCustomField(field, value));
                }

                // The list is serialized to a JSON array of GameJoinCustomField objects. With no
                // custom fields it becomes "[]".
                Gson gson = new Gson();
                String customFieldValueJson = gson.toJson(fieldList);

                String chainId = getIntent().getStringExtra("sub_id");
                // A non-empty "sub_id" selects the chained join with that id and 0. Otherwise null
                // and -1 are sent. GameFeeListActivity.startEnroll supplies "sub_id" from the
                // chosen fee entry.
                if(!TextUtils.isEmpty(chainId)){
                    ServerApi.GameApi.joinGame(gameId, name, phone, sex, dept, customFieldValueJson, chainId, 0, callback);
                } else {
                    ServerApi.GameApi.joinGame(gameId, name, phone, sex, dept, customFieldValueJson, null, -1, callback);
                }
                break;
            default:break;
        }
    }

    /**
     * Created when the activity is constructed, so it exists before any click triggers joinGame.
     */
    HttpCallback callback = new EnrollResultCallback(this);
}

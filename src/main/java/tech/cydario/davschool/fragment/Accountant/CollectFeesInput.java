/*
 * Lets a user record one fee payment for the student id stored in the "MyPrefFees" preferences.
 * onCreateView builds the form, attaches selection listeners to three spinners and a submit
 * handler, then starts three POST requests that fill the fee-type, fee-group and discount lists
 * behind those spinners. Each spinner listener copies the id of the chosen row, by position, into
 * a field that submit later sends. Submit gathers the text fields, the radio choice and the stored
 * user id and posts them as form parameters; a "true" flag in the reply clears the text fields.
 * onStart makes focusing the date field open a DateDialog.
 */
package tech.cydario.davschool.fragment.Accountant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.cydario.davschool.MainActivity;
import tech.cydario.davschool.R;
import tech.cydario.davschool.fragment.Student.DateDialog;
import tech.cydario.davschool.model.FeesDiscountSetget;
import tech.cydario.davschool.model.FeesGrpSetget;
import tech.cydario.davschool.model.FeesTypeSetget;

public class CollectFeesInput extends Fragment {
    private View rootView1;
    private Spinner sp_Ftype, sp_Ptype, sp_Discount;
    private EditText et_date,et_amount,et_descrip,et_fine;
    private RadioGroup rg_PayMode;
    private LinearLayout layout;
    private Button mSubmitBtn;
    /**
     * Backs sp_Ftype through MyFeesType and is replaced by a new list on every fee-type response;
     * the fee-type listener indexes it by spinner position, so its order must match what the
     * adapter shows.
     */
    ArrayList<FeesTypeSetget> arrayList;
    private String feesTypeUrl ="https://www.portal.example/webapp/fees_type_list.php";
    /**
     * sndFtypeId, sndPtypeId and sndDiscId are set only by the spinner selection listeners and
     * stay null until each spinner first reports a selection; studId is reread from preferences on
     * every submit.
     */
    private String sndFtypeId,sndPtypeId,sndDiscId,studId,paymentMode;
    /**
     * Backs sp_Ptype through MyAdapter, which reads this field directly, so assigning a new list
     * here changes what an already-set adapter reports.
     */
    ArrayList<FeesGrpSetget> arrayList_payment;
    /**
     * Backs sp_Discount through MyDiscAdapter, which reads this field directly rather than holding
     * its own reference.
     */
    ArrayList<FeesDiscountSetget> arrayList_disc;
    private String feesDiscountListUrl = "https://www.portal.example/webapp/fees_discount_list.php";
    private String FeesGroupListUrl = "https://www.portal.example/webapp/fees_group_list.php";
    private String collectFeesInputUrl = "https://www.portal.example/webapp/fees_collect_button_input.php?";
    RadioButton cash,cheque,draft;
    /**
     * Payment mode chosen from the radio buttons, recomputed on every submit click.
     */
    String paymnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_collect_fees_input, container, false);
        et_date = view.findViewById(R.id.et_date);
        // TYPE_NULL stops the soft keyboard from opening for this field, so the date comes from
        // the DateDialog that onStart opens on focus.
        et_date.setInputType(InputType.TYPE_NULL);
        et_amount = view.findViewById(R.id.et_amount);
        et_fine = view.findViewById(R.id.et_fine);
        et_descrip = view.findViewById(R.id.et_descrip) ;
        cash = view.findViewById(R.id.cash);
        cheque = view.findViewById(R.id.cheque);
        draft= view.findViewById(R.id.draft);
        mSubmitBtn = view.findViewById(R.id.btn_collectFees_submit);
        layout = view.findViewById(R.id.layout);
        sp_Ftype = view.findViewById(R.id.sp_Ftype);
        sp_Ptype = view.findViewById(R.id.sp_Ptype);
        sp_Discount = view.findViewById(R.id.sp_Discount);
        sp_Ftype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into arrayList because MyFeesType draws its rows from
                // the same list in the same order.
                sndFtypeId = arrayList.get(position).getFees_type_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_Ptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position-to-list mapping as the fee-type spinner, here into the fee-group
                // list.
                sndPtypeId = arrayList_payment.get(position).getFees_group_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_Discount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position-to-list mapping, into the discount list.
                sndDiscId = arrayList_disc.get(position).getFees_discount_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = et_date.getText().toString().trim();
                String amount = et_amount.getText().toString().trim();
                String fine = et_fine.getText().toString().trim();
                String description = et_descrip.getText().toString().trim();
                // "Draft" is the fallback: it is sent whenever neither cash nor cheque is checked,
                // including when no radio button is checked at all.
                if (cash.isChecked()){
                    paymnt = "Cash";
                } else if (cheque.isChecked()){
                    paymnt = "Cheque";
                }else {
                    paymnt = "Draft";
                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                        "MyPrefFees", Context.MODE_PRIVATE);
                // Falls back to an empty string when "UserId" was never stored, and that empty
                // value is then posted as the student id.
                studId = sharedPreferences.getString("UserId", "");

                // The check covers only the four text fields; the spinner ids and the payment mode
                // are passed on as they stand.
                if (date.equals("") || amount.equals("") || fine.equals("") || description.equals("")){
                    Toast.makeText(getContext(), "Blank input is not taken .. !", Toast.LENGTH_SHORT).show();
                }else {
                    sendCollectFeesDetails(collectFeesInputUrl, sndFtypeId,
                            sndPtypeId, studId,
                            description, amount,
                            date, sndDiscId,
                            fine, paymnt);
                }
            }
        });

        getFeesTypeName();

        getFeesDiscountType();
        getPaymentTypeName();


        return view;
    }
    /**
     * Posts one fee record and reports the outcome with a toast. Every argument is captured as
     * final because getParams in the anonymous request reads them later, when Volley builds the
     * request body.
     */
    private void sendCollectFeesDetails(String url, final String sndFtypeId, final String sndPtypeId,
                                        final String studId, final String description,
                                        final String amount, final String date,
                                        final String sndDiscId, final String fine,
                                        final String paymnt) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the reply has no "flag" key, which lands
                    // in the catch below and shows the "error" toast.
                    String flag = jsonObject.getString("flag");
                    // The flag is compared as the string "true". On success only the four text
                    // fields are cleared, so the spinner selections and radio choice carry over to
                    // the next entry.
                    if (flag.equals("true")){
                        Toast.makeText(getContext(), "Fees collected ..", Toast.LENGTH_SHORT).show();
                        et_date.setText("");
                        et_amount.setText("");
                        et_fine.setText("");
                        et_descrip.setText("");
                    }else {
                        Toast.makeText(getContext(), "Error is here ..", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether no connection, a timeout or an error status from the
                // server, shows this same message.
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fees_rec_type_id",sndFtypeId);
                params.put("fees_rec_pay_type_id",sndPtypeId);
                params.put("fees_rec_from_std",studId);
                params.put("fees_rec_description",description);
                params.put("fees_rec_amount",amount);
                params.put("fees_rec_date",date);
                params.put("fees_rec_discount_id",sndDiscId);
                params.put("fees_rec_fine",fine);
                params.put("fees_rec_payment_mode", paymnt);

                return params;
            }
        };
        // The request is handed to MainActivity.send together with this fragment rather than being
        // queued here.
        MainActivity.send(this, stringRequest);
    }
    /**
     * Loads the fee-group list, shown in the payment-type spinner, and attaches MyAdapter when at
     * least one group arrives.
     */
    private void getPaymentTypeName() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FeesGroupListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    // The field gets a new list before parsing starts, so if a later entry fails
                    // to parse, an already attached MyAdapter reads the partial list.
                    arrayList_payment = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("feesGroup_list");

                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String strFeesGroupId = jsonObject1.getString("fees_group_id");
                        String strFeesGroupType = jsonObject1.getString("fees_group_type");
                        String strFeesGroupName = jsonObject1.getString("fees_group_name");
                        String strFeesGroupDescription = jsonObject1.getString("fees_group_description");
                        String strFeesGroupCrdt = jsonObject1.getString("fees_group_crdt");

                        FeesGrpSetget feesGrpSetget = new FeesGrpSetget();
                        feesGrpSetget.setFees_group_id(strFeesGroupId);
                        feesGrpSetget.setFees_group_type(strFeesGroupType);
                        feesGrpSetget.setFees_group_name(strFeesGroupName);
                        feesGrpSetget.setFees_group_description(strFeesGroupDescription);
                        feesGrpSetget.setFees_group_crdt(strFeesGroupCrdt);

                        arrayList_payment.add(feesGrpSetget);
                    }
                    // Reverses the server order. For example, groups received with ids 1, 2, 3 are
                    // shown as 3, 2, 1, so picking index 0 sends id 3.
                    Collections.reverse(arrayList_payment);
                    // With an empty list no adapter is set, and the spinner keeps whatever adapter
                    // it had before.
                    if (arrayList_payment.size() > 0){
                        sp_Ptype.setAdapter(new MyAdapter());
                    }else if ((arrayList_payment != null) && (arrayList_payment.size() == 0)){
                        Toast.makeText(getContext(), "No data available..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, stringRequest);
    }

    /**
     * Spinner adapter over arrayList_payment. getItem returns null and getItemId returns 0, so the
     * selected id is taken from the outer list by position, not from the adapter.
     */
    public class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return arrayList_payment.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh cls_sec_row for every call. BaseAdapter's default getDropDownView
            // calls getView, so the dropdown rows use this layout too.
            View view = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv_cls_sec = view.findViewById(R.id.tv_cls_sec);

            tv_cls_sec.setText(arrayList_payment.get(position).getFees_group_name());

            return view;
        }
    }

    /**
     * Loads the discount list into arrayList_disc and attaches MyDiscAdapter to sp_Discount when
     * at least one entry arrives.
     */
    private void getFeesDiscountType() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, feesDiscountListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    arrayList_disc = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("feesDiscount_list");

                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String strFeesDiscountId = jsonObject1.getString("fees_discount_id");
                        String strFeesDiscountName = jsonObject1.getString("fees_discount_name");
                        String strFeesDiscountCode = jsonObject1.getString("fees_discount_code");
                        String strFeesDiscountAmount = jsonObject1.getString("fees_discount_amount");
                        String strFeesDiscountDescription = jsonObject1.getString("fees_discount_description");
                        String strFeesDiscountCrdt = jsonObject1.getString("fees_discount_crdt");

                        FeesDiscountSetget feesDiscountSetget = new FeesDiscountSetget();
                        feesDiscountSetget.setFees_discount_id(strFeesDiscountId);
                        feesDiscountSetget.setFees_discount_name(strFeesDiscountName);
                        feesDiscountSetget.setFees_discount_code(strFeesDiscountCode);
                        feesDiscountSetget.setFees_discount_amount(strFeesDiscountAmount);
                        feesDiscountSetget.setFees_discount_description(strFeesDiscountDescription);
                        feesDiscountSetget.setFees_discount_crdt(strFeesDiscountCrdt);

                        arrayList_disc.add(feesDiscountSetget);
                    }
                    // Reversed like the other lists, so the last discount the server lists appears
                    // first and sits at position 0.
                    Collections.reverse(arrayList_disc);
                    // An empty list leaves sp_Discount without a new adapter and only shows a
                    // toast.
                    if (arrayList_disc.size() > 0){
                        sp_Discount.setAdapter(new MyDiscAdapter());
                    }else if ((arrayList_disc != null) && (arrayList_disc.size() == 0)){
                        Toast.makeText(getContext(), "No data available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, stringRequest);
    }

    /**
     * Spinner adapter over arrayList_disc that shows each discount's name; the discount listener
     * resolves the id by the same position.
     */
    public class MyDiscAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return arrayList_disc.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv_cls_sec = view.findViewById(R.id.tv_cls_sec);

            tv_cls_sec.setText(arrayList_disc.get(position).getFees_discount_name());

            return view;
        }
    }

    /**
     * Loads the fee-type list into arrayList and attaches MyFeesType to sp_Ftype when at least one
     * type arrives.
     */
    private void getFeesTypeName()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, feesTypeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    arrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("feesType_list");

                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String strFeesTypeId = jsonObject1.getString("fees_type_id");
                        String strFeesTypeName = jsonObject1.getString("fees_type_name");
                        String strFeesTypeCode = jsonObject1.getString("fees_type_code");
                        String strFeesTypeDescription = jsonObject1.getString("fees_type_description");
                        String strFeesTypeCrdt = jsonObject1.getString("fees_type_crdt");

                        FeesTypeSetget setget = new FeesTypeSetget();
                        setget.setFees_type_id(strFeesTypeId);
                        setget.setFees_type_name(strFeesTypeName);
                        setget.setFees_type_code(strFeesTypeCode);
                        setget.setFees_type_description(strFeesTypeDescription);
                        setget.setFees_type_crdt(strFeesTypeCrdt);

                        arrayList.add(setget);
                    }
                    // Reverses the received order so the last fee type is shown first; the
                    // listener's index follows this reversed order.
                    Collections.reverse(arrayList);
                    if (arrayList.size() > 0){
                        sp_Ftype.setAdapter(new MyFeesType());
                    }else if ((arrayList != null) && (arrayList.size() == 0)){
                        Toast.makeText(getContext(), "No data found..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        MainActivity.send(this, stringRequest);
    }

    /**
     * Spinner adapter over arrayList that shows fee-type names; as in the other two adapters,
     * getItem and getItemId return placeholders and selection resolves ids through the outer list.
     */
    public class MyFeesType extends BaseAdapter
    {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.cls_sec_row, null);

            TextView tv_cls_sec = view.findViewById(R.id.tv_cls_sec);

            tv_cls_sec.setText(arrayList.get(position).getFees_type_name());

            return view;
        }
    }

    /**
     * Attaches the date-field focus listener each time the fragment starts, replacing any earlier
     * listener on the field.
     */
    @Override
    public void onStart() {
        super.onStart();
        et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens only when the field gains focus, so tapping it again while it
                // still has focus does not reopen the dialog.
                if (hasFocus){
                    // The focused date field is passed to DateDialog's constructor.
                    DateDialog newFragment = new DateDialog(v);
                    newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");

                }
            }
        });
    }
}

/*
 * A dialog that collects game settings: a dropdown picks a colour code and two text fields take
 * minutes and seconds. Clicking tv_01 checks the seconds and sends "Yes", the colour code and both
 * raw field texts to the registered DialogCallBack. Clicking tv_02 sends "No", the colour code and
 * two empty strings. Both buttons do nothing until setCallBackListener has been called, and
 * neither button closes the dialog itself.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.util.Map;

public class PlayGameParamDialog extends Dialog {
    private Context con;
    private TextView tv_01,tv_02;
    private EditText et_minite,et_second;
    YellowDropDownView idddv;
    private PlayGameParamDialog.DialogCallBack callback;
    /**
     * Colour code handed to the callback, one of "0", "1" or "2". It starts at "0" to match the
     * label that onCreate puts in the dropdown first.
     */
    private String color="0";
    public PlayGameParamDialog(@NonNull Context context) {
        super(context);
        con=context;
    }

    public PlayGameParamDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        con=context;
    }

    protected PlayGameParamDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        con=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog cannot close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_playgame_param);
        idddv=(YellowDropDownView)findViewById(R.id.id_ddv);
        // This initial label is the one that maps to colour "0" in the item listener below.
        idddv.setText("随机");
        et_minite=(EditText)findViewById(R.id.et_minite);
        et_second=(EditText)findViewById(R.id.et_second);
        tv_01 = (TextView)findViewById(R.id.tv_01);
        tv_02 = (TextView)findViewById(R.id.tv_02);

        tv_01.setOnClickListener(resultClick);
        tv_02.setOnClickListener(resultClick);
        idddv.setOnItemClickListener(new YellowDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position,int id) {
                // The code comes from the dropdown's displayed text, not from the map or position
                // arguments. Text that matches none of the three labels leaves the previous code
                // in place.
                if (idddv.getText().toString().trim().equals("随机")){
                    color="0";
                }else if (idddv.getText().toString().trim().equals("白色")){
                    color="1";
                }else if (idddv.getText().toString().equals("黑色")){
                    color="2";
                }
            }
        });
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a callback, clicks are ignored completely, including the seconds check.
            if (callback == null)
                return;

            switch (view.getId()) {
                case R.id.tv_01:



                    // Seconds are checked only when the field is not empty, and minutes are never
                    // checked. For example, "75" fails the 0–59 range and "abc" is parsed as -1;
                    // either one clears the field, shows a toast and skips the callback. An empty
                    // field passes through as "".
                    if (!StringUtils.isNullOrEmpty(et_second.getText().toString())){
                        int second;
                        try {
                            second= Integer.parseInt(et_second.getText().toString());
                        } catch (NumberFormatException e) {
                            second=-1;
                        }
                        if (second<0||second>=60){
                            et_second.setText("");
                            Toast.makeText(con, "请输入正确数字！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Minute and second are passed as raw text, so the receiver must cope with
                    // empty or non-numeric minutes.
                    callback.CallBackListener("Yes",color,et_minite.getText().toString(),et_second.getText().toString());
                    break;
                case R.id.tv_02:
                    // The cancel path still reports the currently selected colour code.
                    callback.CallBackListener("No",color,"","");
                    break;
            }
        }
    };
    public void setCallBackListener(PlayGameParamDialog.DialogCallBack listener) {
        callback = listener;
    }
    public interface DialogCallBack {
        /**
         * resultStr is "Yes" or "No", and object carries the colour code string.
         */
        void CallBackListener(String resultStr,String object,String minute,String second);

    }
    @Override
    public void dismiss(){
        super.dismiss();
    }
}

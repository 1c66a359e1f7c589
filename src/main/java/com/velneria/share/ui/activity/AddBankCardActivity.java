/*
 * A form for adding a bank card. A TextWatcher on the card number field regroups the digits into
 * blocks of four separated by spaces. When an edit that is not reformatted leaves at least 16
 * digits, it requests the card's bank (what code 1), and updateUI then shows that bank's logo and
 * name. The next button reads the three fields, checks that none is empty and sends
 * AddBankCardHttp (what code 2). That reply stores the card id, number and bank address in
 * PropertyConfig, then opens WithdrawalsActivity and closes this screen.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.BankCardObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.AddBankCardHttp;
import com.velneria.share.besiness.http.GetBankCardInfoHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 描述：     添加银行卡
 */
@LPLayoutView(R.layout.activity_addbankcard)
public class AddBankCardActivity extends BaseActivity
{
    @LPViewInject(R.id.iv_bank_icon)
    private ImageView bank_icon; /* 银行卡对应银行logo */

    @LPViewInject(R.id.tv_bank_name)
    private TextView bank_name; /* 银行名字 */

    @LPViewInject(R.id.layout)
    private LinearLayout layout; /* 银行信息展示布局 */

    @LPViewInject(R.id.view)
    private View view; /* 线 */

    @LPViewInject(R.id.et_card_num)
    private EditText card_num; /* 银行卡号 */

    @LPViewInject(R.id.et_name)
    private EditText et_name; //银行卡所有者名字

    
    @LPViewInject(R.id.et_bank_address)
    private EditText et_address; 



    private String userId; /* 用户Id */

    private String card_name;

    private String name;// 所有者姓名
    
    private String address; //开户行

    private String cardNumber; /* 去掉空格后的银行卡号 */

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        et_name.setText("");
        card_num.setText("");
        et_address.setText("");
        String user_Id = LPPrefUtils.getString("USER_ID", "");
        // The stored USER_ID is Base64-encoded, so it is decoded here and the bytes are turned
        // into a String with the platform default charset.
        userId = new String(Base64Coder.decode(user_Id));
        // The bank info row stays hidden until a lookup reply arrives.
        layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        bankCardNumAddSpace(card_num);
    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void updateUI(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // 请求银行卡是否支持
                BankCardObj card = (BankCardObj) msg.obj;
                card_name = card.getBank();
                String type = card.getType();
                layout.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                // 设置图标和银行名字
                if (!TextUtils.isEmpty(card_name))
                {
                    bank_icon.setVisibility(View.VISIBLE);
                    // This call may still hide the icon if the bank is not one of the recognised
                    // names.
                    setBankIconAndName(card_name, bank_icon, bank_name, type);
                }
                else
                {
                    bank_icon.setVisibility(View.GONE);
                    bank_name.setText("您输入的卡号有误，查找不到相应的银行");
                }
                break;

            case 2:
                // 添加银行卡
                BankCardObj bankCard = (BankCardObj) msg.obj;
                String cardId = bankCard.getId();
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                // Saves the values from the last getDate call: the id from the reply, the
                // space-free card number, and the bank address (stored under the LASTEST_BANK_NAME
                // key).
                PropertyConfig.getInstance(getApplicationContext()).save(
                        "LASTEST_BANK_CARDID", cardId);
                PropertyConfig.getInstance(getApplicationContext()).save(
                        "LASTEST_BANK_CARD", cardNumber);
                PropertyConfig.getInstance(getApplicationContext()).save(
                        "LASTEST_BANK_NAME", address);
                startActivity(intent);
                // Closing this screen means going back from WithdrawalsActivity does not return to
                // the form.
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 设置银行图标和银行文字
     * 
     * @param name
     * @param icon
     * @param tv_name
     * @param type
     */
    private void setBankIconAndName(String name, ImageView icon,
            TextView tv_name, String type)
    {
        // The label reads "bank-type". The checks below match by substring in the order listed, so
        // the first bank whose name appears in the text wins.
        tv_name.setText(name + "-" + type);
        if (name.contains("中国银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_boc);
        }
        else if (name.contains("建设银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_ccb);
        }
        else if (name.contains("交通银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_bcm);
        }
        else if (name.contains("招商银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_cmb);
        }
        else if (name.contains("农业银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_abc);
        }
        else if (name.contains("兴业银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_cib);
        }
        else if (name.contains("民生银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_cmsb);
        }
        else if (name.contains("光大银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_ceb);
        }
        else if (name.contains("邮政银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_psbc);
        }
        else if (name.contains("工商银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_icbc);
        }
        else if (name.contains("中信银行"))
        {
            icon.setBackgroundResource(R.drawable.logo_citic);
        }
        else
        {
            icon.setVisibility(View.GONE);
            // Writes to the bank_name field, which is the same view the only caller passes in as
            // tv_name. The "bank-type" label set above is replaced.
            bank_name.setText("暂不支持" + name + "的卡");
        }
    }

    @LPOnClick({R.id.back, R.id.btn_next_page })
    private void onclick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next_page:
                // getDate must run first, because setAddCard checks and sends the fields that
                // getDate fills.
                getDate();
                setAddCard();
                break;
        }
    }

    /**
     * 添加银行卡信息
     */
    private void setAddCard()
    {
        // The checks run in the order name, card number, address, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(name))
        {
            LPToastUtil.showToast(this, "您输入的姓名为空，请核对后再试");
        }
        else if(TextUtils.isEmpty(cardNumber))
        {
            LPToastUtil.showToast(this, "您输入的卡号为空，请核对后再试");
        }else if(TextUtils.isEmpty(address)){
            LPToastUtil.showToast(this, "您输入的开户行为空，请核对后再试");
        }
        else
        {
            new AddBankCardHttp(handler, 2, API.ADD_BANK_CARD,
                    cardNumber, userId, name,address);
        }

    }

    /**
     * 获取银行卡数据
     */
    private void getDate()
    {
        name = et_name.getText().toString().trim();
        // Removes the spaces the watcher inserted, so "6222 0200 1234" becomes "622202001234".
        cardNumber = card_num.getText().toString().trim().replaceAll(" ", "");
        address = et_address.getText().toString().trim();
    }

    /**
     * 银行卡号4-4-4-4-4
     * @param mEditText
     */
    private void bankCardNumAddSpace(final EditText mEditText)
    {
        mEditText.addTextChangedListener(new TextWatcher()
        {
            private char[] tempChar;

            int beforeTextLength = 0;

            int onTextLength = 0;

            boolean isChanged = false;

            int location = 0;

            private StringBuffer buffer = new StringBuffer();

            int space = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

                // The length and number of spaces before the edit are recorded so afterTextChanged
                // can tell how many spaces the reformat added.
                beforeTextLength = s.length();
                if (buffer.length() > 0)
                {
                    // The buffer is emptied before each edit so that onTextChanged leaves it
                    // holding exactly the new text.
                    buffer.delete(0, buffer.length());
                }
                space = 0;
                for (int i = 0; i < s.length(); i++)
                {
                    if (s.charAt(i) == ' ')
                    {
                        space++;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is flagged only when the length changed and exceeds 3. Because
                // setText in afterTextChanged re-enters this watcher while the flag is still true,
                // the nested call clears it. The nested afterTextChanged therefore skips
                // reformatting and does not recurse, and goes on to the lookup branch instead.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged)
                {
                    isChanged = true;
                }
                else
                {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String str = s.toString();
                // A length is never negative, so every edit hides the bank info row until a new
                // lookup reply arrives.
                if (str.length() >= 0)
                {
                    layout.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
                if (isChanged)
                {
                    // The cursor position before reformatting, adjusted below for any spaces that
                    // were added.
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // All spaces are stripped first, so the grouping below starts from digits
                    // alone.
                    while (index < buffer.length())
                    {
                        if (buffer.charAt(index) == ' ')
                        {
                            buffer.deleteCharAt(index);
                        }
                        else
                        {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length())
                    {
                        // Each insert shifts the text, and index then moves past the new space, so
                        // spaces land after every four digits. For example, "12345678" becomes
                        // "1234 5678". At most four spaces are inserted, which gives five groups
                        // of four for up to 20 digits.
                        if ((index == 4 || index == 9 || index == 14
                                || index == 19))
                        {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves forward. Typing a fifth digit into "1234" adds one
                    // space, so the cursor goes from 5 to 6. When spaces are removed, the cursor
                    // is left where it was.
                    if (konggeNumberC > space)
                    {
                        location += (konggeNumberC - space);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str2 = buffer.toString();
                    // Clamps the cursor to the new text, because Selection.setSelection needs a
                    // position within 0 to the text length.
                    if (location > str2.length())
                    {
                        location = str2.length();
                    }
                    else if (location < 0)
                    {
                        location = 0;
                    }

                    // setText calls this watcher again, through the nested pass described above.
                    mEditText.setText(str2);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
                else if (str.replace(" ", "").length() >= 16)
                {
                    new GetBankCardInfoHttp(handler, 1, API.GET_BANK_CARD, str.replace(" ", ""));
                }
            }
        });

    }

}

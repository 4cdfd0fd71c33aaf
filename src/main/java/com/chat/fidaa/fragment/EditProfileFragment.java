/*
 * Lets the user edit their own profile. loadUserInfo fills the screen from the cached user in
 * DataManager. Tapping a row opens an edit dialog that writes back into the shown text views, and
 * the five hobby tags toggle entries in the hobbies list. Saving reads everything back from the
 * views, uploads a newly picked avatar first when there is one, sends the profile update, then
 * writes the result into the cached user and opens the main screen. A picked photo arrives through
 * DataManager's shared object slot, which onResume reads according to pickSource and then clears.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.dialog.BaseDialogFragment.DialogClickListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PhotoSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditProfileFragment extends BaseFragment {

    /**
     * Locally picked avatar image, set in onResume; while it is null, saving keeps the avatar
     * already on the cached user.
     */
    private File avatarFile;
    /**
     * Which picker flow was started: 1 after the avatar tap, 2 after permissions were granted;
     * onResume reads it to interpret the shared object.
     */
    private int pickSource;
    /**
     * Set when an edit dialog is confirmed or a new avatar arrives; the back arrow asks before
     * leaving only when it is true.
     */
    boolean changed = false;
    /**
     * genderGroup and inputEdit belong to the edit dialog now showing; they are assigned when its
     * view is created and read when OK is pressed.
     */
    private RadioGroup genderGroup;
    EditText inputEdit;
    /**
     * Selected hobby names, seeded from the stored comma-separated hobby string and toggled by the
     * tag views; saveProfile filters and joins it.
     */
    List<String> hobbies = new ArrayList<>();
    /**
     * Comma-joined hobbies built in saveProfile and stored into the cached user on success.
     */
    String hobby = "";
    /**
     * Gender code sent on save: loaded from the cached user and replaced by the tag of the checked
     * radio button when the gender dialog is confirmed.
     */
    int gender = 0;
    private TextView foodView;
    private TextView dancingView;
    private TextView travelingView;
    private TextView meetNewFriendsView;
    private TextView sportsView;


    /**
     * Scans the radio buttons in order, passes the first checked one's label to valueSetter and
     * returns its tag parsed as an int, so every child must be a RadioButton whose tag is a
     * numeric string. With nothing checked it returns 0 and leaves the label alone.
     */
    private int applyCheckedGender(RadioGroup genderGroup, ValueSetter valueSetter) {
        int childCount = genderGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) genderGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                valueSetter.setValue(radioButton.getText().toString());
                return Integer.parseInt((String) radioButton.getTag());
            }
        }
        return 0;
    }

    @Override
    protected void initViews(View root) {
        setClickListeners(R.id.ivAvater, R.id.ll_nickname, R.id.ll_gender, R.id.ll_age, R.id.ivRight, R.id.ivLeft, R.id.tv_food, R.id.tv_dancing, R.id.tv_traveling, R.id.tv_meet_new_friends, R.id.tv_sports);

        // 用来回显样式
        foodView = (TextView) findView(R.id.tv_food);
        dancingView = (TextView) findView(R.id.tv_dancing);
        travelingView = (TextView) findView(R.id.tv_traveling);
        meetNewFriendsView = (TextView) findView(R.id.tv_meet_new_friends);
        sportsView = (TextView) findView(R.id.tv_sports);

        loadUserInfo();

        // Reports this screen to Firebase Analytics under the class's simple name.
        BaseApplication.getAppContext().getFirebaseAnalytics().setCurrentScreen(getActivity(), EditProfileFragment.class.getSimpleName(), EditProfileFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void loadData() {
        setTextResource(R.id.tvTitle, R.string.profile);
    }

    protected void loadUserInfo() {
        showViews(R.id.ivBack);
        UserBean userBean = DataManager.getInstance().getMyUserInfo();
        // Builds the button id from the gender; for example gender 1 looks up "rbGener1". When no
        // such id exists, the lookup yields no view and the null check skips checking a button.
        int id = getResources().getIdentifier("rbGener" + userBean.getGender(), "id", getActivity().getPackageName());//反射方法获取资源id，动态获取RadioButton
        RadioButton radioButton = (RadioButton) findView(id);
        if (null != radioButton) {
            radioButton.setChecked(true);
        }
        AppUtils.loadUrlImage(0, userBean.getAvatar(), (ImageView) findView(R.id.ivAvater));
        setTextValue(R.id.tv_nickname, userBean.getNickname());
        // An age of 0 or less shows as empty, which saving treats as no age.
        setTextValue(R.id.tv_age, userBean.getAge() > 0 ? String.valueOf(userBean.getAge()) : "");
        gender = userBean.getGender();
        // Only codes 1 and 2 get a label; any other gender leaves tv_gender as laid out.
        switch (userBean.getGender()) {
            case 1:
                setTextResource(R.id.tv_gender, R.string.male);
                break;
            case 2:
                setTextResource(R.id.tv_gender, R.string.female);
                break;
            default:
                break;
        }
        setTextValue(R.id.ed_description, userBean.getRemark());
        if (userBean.getHobby() != null) {
            // Keeps only entries equal, ignoring case, to one of the five known names, and skips
            // exact duplicates; for example "food,Chess,food" yields ["food"].
            String[] hobbiesTemp = userBean.getHobby().split(",");
            if (hobbiesTemp != null && hobbiesTemp.length > 0) {
                for (int i = 0; i < hobbiesTemp.length; ++i) {
                    if (("Food".toLowerCase().equals(hobbiesTemp[i].toLowerCase())
                            || "Dancing".toLowerCase().equals(hobbiesTemp[i].toLowerCase())
                            || "Travelling".toLowerCase().equals(hobbiesTemp[i].toLowerCase())
                            || "Meet New Friends".toLowerCase().equals(hobbiesTemp[i].toLowerCase())
                            || "Sports".toLowerCase().equals(hobbiesTemp[i].toLowerCase())
                    ) && !hobbies.contains(hobbiesTemp[i])) {
                        hobbies.add(hobbiesTemp[i]);
                    }
                }
            }
            // A tag is coloured only when its view's text equals the stored entry exactly, case
            // included.
            for (String hobby : hobbies) {
                if (foodView.getText().toString().equals(hobby)) {
                    updateHobbyTextColor(foodView, hobby);
                }

                if (dancingView.getText().toString().equals(hobby)) {
                    updateHobbyTextColor(dancingView, hobby);
                }

                if (travelingView.getText().toString().equals(hobby)) {
                    updateHobbyTextColor(travelingView, hobby);
                }

                if (meetNewFriendsView.getText().toString().equals(hobby)) {
                    updateHobbyTextColor(meetNewFriendsView, hobby);
                }

                if (sportsView.getText().toString().equals(hobby)) {
                    updateHobbyTextColor(sportsView, hobby);
                }
            }
        }
    }

    /**
     * Shows a two-button dialog whose title resource also picks the mode: R.string.gender shows
     * the radio group, anything else shows the text field. On OK the chosen value goes to
     * valueSetter, which writes it into the matching row.
     */
    private void showEditDialog(int title, ValueSetter valueSetter) {
        String titleValue = getResources().getString(title);
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setLayout(R.layout.layout_two_btn_edit_dialog);
        dialog.setOnMyDialogListener(new DialogClickListener() {

            @Override
            public void onDialogViewCreated(View view) {
                ((TextView) view.findViewById(R.id.tv1)).setText(titleValue);
                inputEdit = (EditText) view.findViewById(R.id.ed);
                genderGroup = (RadioGroup) view.findViewById(R.id.rgGener);
                if (title == R.string.gender) {
                    genderGroup.setVisibility(View.VISIBLE);
                } else {
                    inputEdit.setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.btn1)).setText(getString(R.string.cancel));
                ((TextView) view.findViewById(R.id.btn2)).setText(getString(R.string.ok_));
                dialog.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
            }

            @Override
            public void onButtonClick(int viewid) {
                switch (viewid) {
                    case R.id.btn2:
                        if (title == R.string.gender) {
                            // The gender dialog also updates the gender field, since that field is
                            // what saveProfile sends.
                            gender = applyCheckedGender(genderGroup, valueSetter);
                        } else {
                            valueSetter.setValue(inputEdit.getEditableText().toString());
                        }
                        // Marked changed on any OK, even when the value is the same as before.
                        changed = true;
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), "MyDialogFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvater:
                // Records that the next picked file is the avatar, so onResume accepts a String
                // path for it.
                pickSource = 1;
                if (getActivity() != null && getActivity() instanceof BaseActivityFidaa) {
                    PhotoSelector.showPhotoTypeDialog((BaseActivityFidaa) getActivity(), 0);
                }
                break;

            case R.id.ivLeft:
                // With unsaved edits a confirm dialog is shown first; otherwise the screen closes
                // at once.
                if (changed) {
                    BaseDialogFragment dialog = new BaseDialogFragment();
                    dialog.setLayout(R.layout.layout_two_btn_dialog);
                    dialog.setOnMyDialogListener(new DialogClickListener() {

                        @Override
                        public void onDialogViewCreated(View view) {
                            ((TextView) view.findViewById(R.id.tv1)).setText(getString(R.string.unsaved_title));
                            ((TextView) view.findViewById(R.id.tv2)).setText(getString(R.string.unsaved_hint));
                            ((TextView) view.findViewById(R.id.btn1)).setText(getString(R.string.cancel));
                            ((TextView) view.findViewById(R.id.btn2)).setText(getString(R.string.ok_));
                            dialog.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
                        }

                        @Override
                        public void onButtonClick(int viewid) {
                            switch (viewid) {
                                // btn2 has no break: it goes back and then falls through to
                                // dismiss, so both buttons close the dialog.
                                case R.id.btn2:
                                    goBack2();
                                case R.id.btn1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), "MyDialogFragment");
                } else {
                    goBack2();
                }
                break;
            case R.id.ivRight:
                // Saving needs either a newly picked avatar file that exists or an avatar already
                // on the cached user.
                if ((avatarFile != null && avatarFile.exists()) || !TextUtils.isEmpty(DataManager.getInstance().getMyUserInfo().getAvatar())) {
                    if (!TextUtils.isEmpty(getTextOf(R.id.tv_nickname))) {
                        String ageString = getTextOf(R.id.tv_age);
                        if (!TextUtils.isEmpty(ageString)) {
                            // The do/while(true) only gives break a target, so the loop runs once.
                            // A valid age breaks out to the upload; anything else shows a toast
                            // and returns. For example "0" and "250" fail the 1..200 range, and
                            // "abc" fails parsing.
                            do {
                                try {
                                    int age = Integer.parseInt(ageString);
                                    if (age > 0 && age <= 200) {
                                        break;
                                    }
                                    showToastRes(R.string.invalid_age);
                                    return;
                                } catch (Exception e) {
                                    showToastRes(R.string.invalid_age);
                                    return;
                                }
                            } while (true);
                        }
                        uploadAvatarAndSave();
                    } else {
                        showToastRes(R.string.please_input_nickname);
                    }
                } else {
                    showToastRes(R.string.please_upload_profile);
                }
                break;
            case R.id.ll_nickname:
                showEditDialog(R.string.nickname, new ValueSetter() {
                    @Override
                    public void setValue(String value) {
                        ((TextView) findView(R.id.tv_nickname)).setText(value);
                    }
                });
                break;
            case R.id.ll_gender:
                showEditDialog(R.string.gender, new ValueSetter() {
                    @Override
                    public void setValue(String value) {
                        ((TextView) findView(R.id.tv_gender)).setText(value);
                    }
                });
                break;
            case R.id.ll_age:
                showEditDialog(R.string.age, new ValueSetter() {
                    @Override
                    public void setValue(String value) {
                        ((TextView) findView(R.id.tv_age)).setText(value);
                    }
                });
                break;
            // Each tag passes its own displayed text as the hobby name, so list entries are
            // matched by exactly that text.
            case R.id.tv_food:
                String foodHobby = foodView.getText().toString();
                selectHobby(foodView, foodHobby);
                break;
            case R.id.tv_dancing:
                String dancingHobby = dancingView.getText().toString();
                selectHobby(dancingView, dancingHobby);
                break;
            case R.id.tv_traveling:
                String travelingHobby = travelingView.getText().toString();
                selectHobby(travelingView, travelingHobby);
                break;
            case R.id.tv_meet_new_friends:
                String meetNewFriendsHobby = meetNewFriendsView.getText().toString();
                selectHobby(meetNewFriendsView, meetNewFriendsHobby);
                break;
            case R.id.tv_sports:
                String sportsHobby = sportsView.getText().toString();
                selectHobby(sportsView, sportsHobby);
                break;

            default:
                break;
        }
    }

    /**
     * Toggles first so the colour reflects the new state: red when selected, white otherwise.
     */
    private void selectHobby(TextView textView, String hobby) {
        toggleHobby(hobby);
        updateHobbyTextColor(textView, hobby);
    }

    private void updateHobbyTextColor(TextView textView, String hobby) {
        int colorId = hobbies.contains(hobby) ? R.color.red : R.color.color_ffffff;
        textView.setTextColor(getResources().getColor(colorId));
    }

    private void toggleHobby(String hobby) {
        if (hobbies.contains(hobby)) {
            hobbies.remove(hobby);
        } else {
            hobbies.add(hobby);
        }
    }

    /**
     * Checks nickname and age again because it also runs from the upload callback, then builds the
     * hobby string and sends the update. ageString is sent as typed, while the parsed age is what
     * goes into the cached user.
     */
    private void saveProfile(String avatar) {
        String nickname = getTextOf(R.id.tv_nickname);
        if (TextUtils.isEmpty(nickname)) {
            showToastRes(R.string.please_input_nickname);
            return;
        }
        final String ageString = getTextOf(R.id.tv_age);
        int age = 0;
        if (!TextUtils.isEmpty(ageString)) {
            try {
                int parsedAge = Integer.parseInt(ageString);
                if (parsedAge <= 0 || parsedAge > 200) {
                    showToastRes(R.string.invalid_age);
                    return;
                }
                age = parsedAge;
            } catch (Exception e) {
                showToastRes(R.string.invalid_age);
                return;
            }
        }
        int gender = getGender();
        String remark = getTextOf(R.id.ed_description);

        // Reset so that the string from an earlier save is not appended to.
        hobby = "";
        if (hobbies != null && hobbies.size() > 0) {
            List<String> hobbiesTemp = new ArrayList<>();
            for (int i = 0; i < hobbies.size(); ++i) {
                if (("Food".toLowerCase().equals(hobbies.get(i).toLowerCase())
                        || "Dancing".toLowerCase().equals(hobbies.get(i).toLowerCase())
                        || "Travelling".toLowerCase().equals(hobbies.get(i).toLowerCase())
                        || "Meet New Friends".toLowerCase().equals(hobbies.get(i).toLowerCase())
                        || "Sports".toLowerCase().equals(hobbies.get(i).toLowerCase())
                ) && !hobbiesTemp.contains(hobbies.get(i))) {
                    hobbiesTemp.add(hobbies.get(i));
                }
            }
            // Joins with commas and no spaces; for example ["Food", "Sports"] becomes
            // "Food,Sports". With nothing left, hobby stays empty.
            if (hobbiesTemp.size() > 0) {
                for (int i = 0; i < hobbiesTemp.size(); ++i) {
                    if (i != 0) {
                        hobby += ",";
                    }
                    hobby += hobbiesTemp.get(i);
                }
            }
        }

        // A final copy so that the callback can read the parsed age.
        int finalAge = age;
        HttpMethods.getInstance().updateProfileExtended("", nickname, avatar, String.valueOf(gender), ageString, "", 0.0, 0.0, "", remark, hobby, "", "", "",
                new ApiRequest(new ResultCallback<UserBean>() {

                    @Override
                    public void onData(UserBean responseData, String extra) {
                        // The response may arrive after the view is gone; in that case nothing is
                        // updated or started.
                        if (getView() == null) {
                            return;
                        }
                        UserBean userBean = DataManager.getInstance().getMyUserInfo();
                        // Keeps the cached avatars when the response carries none, as happens when
                        // saving with avatar "".
                        if (!TextUtils.isEmpty(responseData.getAvatar())) {
                            userBean.setAvatar(responseData.getAvatar());
                        }
                        if (!TextUtils.isEmpty(responseData.getSmallAvatar())) {
                            userBean.setSmallAvatar(responseData.getSmallAvatar());
                        }
                        userBean.setNickname(nickname);
                        userBean.setAge(finalAge);
                        userBean.setGender(gender);
                        userBean.setRemark(remark);
                        userBean.setHobby(hobby);
                        DataManager.getInstance().saveMyUserInfo(userBean);

                        // 保存后直接跳到主界面
                        Intent intent = new Intent(getActivity(), MainActivityFidaa.class);
                        intent.putExtra("key_come_from_splash", true);
                        startActivity(intent);

                        goBack2();
                    }
                }, getActivity(), true, (BaseActivityFidaa) getActivity()));
    }

    private int getGender() {
        return gender;
    }

    /**
     * With no new file, or one that no longer exists, it saves with avatar "". Otherwise the
     * upload response string becomes the avatar for saveProfile.
     */
    private void uploadAvatarAndSave() {
        // Same avatar requirement as the save button; when neither a file nor a cached avatar
        // exists, it falls through to the toast.
        if ((avatarFile != null && avatarFile.exists()) || !TextUtils.isEmpty(DataManager.getInstance().getMyUserInfo().getAvatar())) {
            if (avatarFile == null || !avatarFile.exists()) {
                saveProfile("");
            } else {
                HttpMethods.getInstance().uploadImage(avatarFile, new ApiRequest(new ResultCallback<String>() {

                    @Override
                    public void onData(String responseData, String extra) {
                        saveProfile(responseData);
                    }
                }, getActivity(), (BaseActivityFidaa) getActivity()));
            }
            return;
        }
        showToastRes(R.string.please_upload_profile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array and any single denial both end here without opening the
        // album.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Marks the album path so that onResume knows a String[] result belongs to it.
        pickSource = 2;
        gotoPage(PhotoAlbumFragment.class, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // DataManager's object is a shared slot filled by the picker flows; clearing it after use
        // stops the same result being applied again on a later resume.
        if (DataManager.getInstance().getObject() != null) {
            Object object = DataManager.getInstance().getObject();
            if (pickSource == 1 && object instanceof String) {
                avatarFile = new File((String) DataManager.getInstance().getObject());
                AppUtils.loadUriImage(0, Uri.fromFile(avatarFile), (ImageView) findView(R.id.ivAvater));
                DataManager.getInstance().setObject(null);
                changed = true;
            } else if (pickSource == 2 && object instanceof String[]) {
                DataManager.getInstance().setObject(null);
            }
        }
    }

    /**
     * Receives the value confirmed in an edit dialog and writes it into the row that opened it.
     */
    interface ValueSetter {
        void setValue(String value);
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 10001 is treated as a finished camera capture and 10002 as picked
            // media; both hand off to PhotoSelector, and other codes or non-OK results are
            // ignored.
            if (requestCode == 10001) {
                super.onActivityResult(requestCode, resultCode, data);
                // 照相完成
                PhotoSelector.showCapturedPhoto((BaseActivityFidaa) getActivity());

            } else if (requestCode == 10002) {
                PhotoSelector.handlePickedMedia((BaseActivityFidaa) getActivity(), data);
            }
        }
    }
}

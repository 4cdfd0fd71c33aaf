/*
 * Collects a new user's avatar, nickname, optional age and gender, checks them, and sends them to
 * the server as a profile update. Tapping Next runs the checks in onClick, then
 * uploadAvatarAndSubmit, which uploads a newly picked image first when there is one, then
 * submitProfile. The update callback merges the reply into the cached user in DataManager and
 * moves on to another screen. Avatar picking goes through PhotoSelector: camera and gallery
 * results come in through onReturnResult, and onResume reads the chosen path back from
 * DataManager's shared object slot.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PhotoSelector;

import java.io.File;

public class SetProfileFragment extends BaseFragment {
    /**
     * Only the avatar click assigns this (to 1), and onResume reads it to decide how to interpret
     * the shared DataManager object.
     */
    private int pendingAction; //当前需要进行的操作，0无，1更换头像，2更换城市
    /**
     * Set in onResume from the picked path; stays null until a pick, and is uploaded only if the
     * file still exists on disk.
     */
    private File avatarFile;
    /**
     * Only element 0 is used, as the location text.
     */
    private String[] locationResult;
    /**
     * The selected state of these two views is the only place gender is stored; getGender reads it
     * back.
     */
    TextView maleTab;
    TextView femaleTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_profile;
    }

    @Override
    protected void initViews(View baseView) {
        // etAge is registered here, but onClick has no case for it, so its clicks do nothing.
        setClickListeners(R.id.ivAvater, R.id.ivEditAvater, R.id.ll_female,R.id.ll_male, R.id.etAge, R.id.tvNext);
        femaleTab = (TextView) findView(R.id.select_female);
        maleTab = (TextView) findView(R.id.select_male);
        // The nickname is prefilled only when a cached user exists.
        if(DataManager.getInstance().getMyUserInfo()!=null) {
            setTextValue(R.id.etNickname, DataManager.getInstance().getMyUserInfo().getNickname());
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvater:
            case R.id.ivEditAvater:
                pendingAction = 1;
                // Without a BaseActivityFidaa host no dialog opens, but pendingAction is still set
                // to 1.
                if(getActivity()!=null&&getActivity() instanceof BaseActivityFidaa){
                    PhotoSelector.showPhotoTypeDialog((BaseActivityFidaa) getActivity(),0);
                }
                break;
            case R.id.ll_female:
                femaleTab.setSelected(true);
                maleTab.setSelected(false);
                break;
            case R.id.ll_male:
                femaleTab.setSelected(false);
                maleTab.setSelected(true);
                break;

            case R.id.tvNext:
                // This blocks only when a cached user with an empty avatar exists and there is no
                // usable local file; with no cached user it passes, and uploadAvatarAndSubmit
                // shows the same toast instead.
                if((avatarFile==null || !avatarFile.exists()) && DataManager.getInstance().getMyUserInfo()!=null
                        && TextUtils.isEmpty(DataManager.getInstance().getMyUserInfo().getAvatar())){
                    showToastRes(R.string.please_upload_profile);
                    showViews(R.id.tv_upload_hint);
                    return;
                }
                String nickname = getTextOf(R.id.etNickname);
                if(TextUtils.isEmpty(nickname)){
                    showToastRes(R.string.please_input_nickname);
                    return;
                }
                String ageStr=getTextOf(R.id.etAge);
                // Age is optional. For example, "abc" throws and is caught, "0" or "201" fails the
                // range check, and "25" passes.
                if(!TextUtils.isEmpty(ageStr)){
                    try{
                        int age=Integer.parseInt(ageStr);
                        if(age<=0||age>200){
                            showToastRes(R.string.invalid_age);
                            return;
                        }
                    }catch (Exception e){
                        showToastRes(R.string.invalid_age);
                        return;
                    }
                }
                if(getGender()==0){
                    showToastRes(R.string.please_select_gender);
                    return;
                }
                uploadAvatarAndSubmit();
                break;
        }
    }

    private void submitProfile(String avatarUrl) {
        // The nickname is read directly from the EditText, or is empty once the view is gone. The
        // checks are repeated because this also runs later, from the upload callback.
        String nickname = getView()==null ? "" : ((EditText)findView(R.id.etNickname)).getEditableText().toString();
    	if(TextUtils.isEmpty(nickname)){
            showToastRes(R.string.please_input_nickname);
            return;
        }
        String ageStr=getTextOf(R.id.etAge);
        int age=0;
        if(!TextUtils.isEmpty(ageStr)){
            try{
                age=Integer.parseInt(ageStr);
                if(age<=0||age>200){
                    showToastRes(R.string.invalid_age);
                    return;
                }
            }catch (Exception e){
                showToastRes(R.string.invalid_age);
                return;
            }
        }
        // An effectively final copy for the callback; it stays 0 when the age field is empty.
        final int ageValue=age;
        // Gender is sent as "1" or "2" and age as the raw string; the remaining fields are blank
        // or zero.
        HttpMethods.getInstance().updateProfile("", nickname, avatarUrl,
                getGender()+"", ageStr,"",
                0.0,  0.0, "","", "", new ApiRequest<>(new ResultCallback<UserBean>() {
                    @Override
                    public void onData(UserBean bean, String message) {
                        // If the view is destroyed before the reply arrives, nothing is saved and
                        // there is no navigation.
                        if(getView()==null){
                            return;
                        }

                        // The reply bean is used when there is no cached user. The avatar fields
                        // are overwritten only when the reply has non-empty values, while nickname
                        // and age always come from the form.
                        UserBean myUserInfo = DataManager.getInstance().getMyUserInfo() != null ? DataManager.getInstance().getMyUserInfo() : bean;
                        if(!TextUtils.isEmpty(bean.getAvatar())){
                            myUserInfo.setAvatar(bean.getAvatar());
                        }
                        if(!TextUtils.isEmpty(bean.getSmallAvatar())) {
                            myUserInfo.setSmallAvatar(bean.getSmallAvatar());
                        }
                        myUserInfo.setNickname(nickname);
                        myUserInfo.setAge(ageValue);
                        DataManager.getInstance().saveMyUserInfo(myUserInfo);
                    // A tagStatus of -1 leads to GenderInterestFragment; any other value starts
                    // MainActivityFidaa with a flag extra. Both paths then call goBack2.
                    if(myUserInfo.getTagStatus()==-1){
                        gotoPage(GenderInterestFragment.class,new Bundle());
                    }else {
                        Intent intent=new Intent(getActivity(),MainActivityFidaa.class);
                        intent.putExtra("key_come_from_splash",true);
                        startActivity(intent);
                    }
                        goBack2();
                    }
                },getActivity(),true,(BaseActivityFidaa) getActivity()));
    }

    // 1 = male, 2 = female, 0 = not selected
    private int getGender(){
        // Male is checked first. The tab clicks always select one tab and clear the other, so both
        // cannot be selected at once.
        return maleTab.isSelected() ? 1:(femaleTab.isSelected()?2:0);
    }

    private void uploadAvatarAndSubmit() {
        // && binds tighter than ||, so this reads as (local file exists) || (cached user has a
        // non-empty avatar).
        if(avatarFile!=null &&
                avatarFile.exists() || DataManager.getInstance().getMyUserInfo()!=null && !TextUtils.isEmpty(DataManager.getInstance().getMyUserInfo().getAvatar())){
            // With no new file, or one that no longer exists, the stored avatar URL is resubmitted.
            // Otherwise the file is uploaded first, and submitProfile runs only after the upload
            // callback delivers the new URL.
            if(avatarFile == null || !avatarFile.exists()){
                // getMyUserInfo cannot be null here, because reaching this branch means the second
                // clause of the outer condition held.
                submitProfile(DataManager.getInstance().getMyUserInfo().getAvatar());
            }else{
                HttpMethods.getInstance().uploadImage(avatarFile,
                        new ApiRequest<>(new ResultCallback<String>() {
                            @Override
                            public void onData(String url, String message) {
                                // The URL returned by the upload becomes the avatar sent with the
                                // profile.
                                submitProfile(url);
                            }
                        },getActivity(),true,(BaseActivityFidaa) getActivity()));
            }
        }else {
            showToastRes(R.string.please_upload_profile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // DataManager's object slot carries the result from the photo flow back to this fragment.
        if(DataManager.getInstance().getObject()!=null) {
            Object result = DataManager.getInstance().getObject();
            if (pendingAction == 1 && result instanceof String) {
                avatarFile = new File((String) DataManager.getInstance().getObject());
                AppUtils.loadUriImage(0, Uri.fromFile(avatarFile),(ImageView) findView(R.id.ivAvater));
                setViewsInvisible(R.id.tv_upload_hint);
            } else if (pendingAction == 2 && result instanceof String[]) {
                locationResult = (String[]) DataManager.getInstance().getObject();
                if (locationResult != null) {
                    setTextValue(R.id.tvLocation, locationResult[0]);
                }
            } else {
                // When the type does not match the pending action, the method returns without
                // clearing, so the object stays for a later resume.
                return;
            }
            // Clearing the slot stops the same result from being applied again on the next resume.
            DataManager.getInstance().setObject(null);
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        // Only successful results are handled: request 10001 goes to showCapturedPhoto and 10002
        // passes the intent to handlePickedMedia.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                // The 10001 branch also forwards the result to super.onActivityResult before the
                // captured photo is shown.
                super.onActivityResult(requestCode,resultCode,data);
                PhotoSelector.showCapturedPhoto((BaseActivityFidaa) getActivity());
            } else if (requestCode == 10002) {
                PhotoSelector.handlePickedMedia((BaseActivityFidaa) getActivity(),data);
            }
        }
    }
}

/*
 * Validates GameCreateActivity's form when publish is pressed, then starts publishing. Checks run
 * in a fixed order, and the first failure shows a toast and returns with the button still
 * clickable. With sign-up on, it also checks the deadline and fee rows and, for a new game,
 * rebuilds feeList and the total limit. It then collects the form, saves a draft for a new game,
 * disables the button and calls uploadDescImages.
 */
package com.soltebex.xiawan.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.widget.PoastToast;

final class SubmitClickListener implements OnClickListener {
    private final GameCreateActivity activity;

    SubmitClickListener(GameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // length() == 0 catches an empty field. The trim check then catches text made only of
        // spaces: "   " has length 3 but trims to 0.
        if (activity.nameEdit.length() == 0) {
            PoastToast.createToast(activity, "请填写活动名称",
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (activity.nameEdit.getText().toString().trim().length() == 0) {
            PoastToast.createToast(activity, "标题不能为全空格", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (activity.locationEdit.length() == 0) {
            PoastToast.createToast(activity, "请填写活动地点",
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (activity.locationEdit.getText().toString().trim().length() == 0) {
            PoastToast.createToast(activity, "地点不能为全空格", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Type and school are checked only for emptiness, not for blank spaces.
        if (activity.typeText.length() == 0) {
            PoastToast.createToast(activity, "请选择活动类型",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.schoolText.length() == 0) {
            PoastToast.createToast(activity, "请选择学校",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A creator is required only for a new game.
        if (!activity.isReEdit && activity.creatorText.length() == 0) {
            PoastToast.createToast(activity, "请选择发起者", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // With no stored description, the detail text must be non-empty. With one, its HTML is
        // reduced to plain text and trimmed, so markup such as "<p> </p>" alone counts as empty.
        if (activity.gameInfo.getGame_desc() == null) {
            if (activity.detailText.getText().toString().length() == 0) {
                PoastToast.createToast(activity, "请填写活动详情",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (Html.fromHtml(activity.gameInfo.getGame_desc()).toString()
                .trim().length() == 0) {
            PoastToast.createToast(activity, "请填写活动详情",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.startTimeText.length() == 0) {
            PoastToast.createToast(activity, "请填写开始时间",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.endTimeText.length() == 0) {
            PoastToast.createToast(activity, "请填写结束时间",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // validateTimes runs only after both times are present. On false, this returns without a
        // toast of its own.
        if (!activity.validateTimes()) {
            return;
        }

        // The poster may be a remote address in desc_pic or a local path in pic_local. Submission
        // stops only when both are empty.
        if (TextUtils.isEmpty(activity.gameInfo.getDesc_pic())
                && TextUtils.isEmpty(activity.gameInfo.getPic_local())) {
			PoastToast
					.createToast(activity, "请选择活动海报",
							Toast.LENGTH_SHORT).show();
            return;
        }

        // The fee rows are collected below, so collectFormData leaves them alone this time.
        activity.skipFeeCollect = true;

        if (activity.needSponsorSwitch.isChecked()) {
            if (TextUtils.isEmpty(activity.sponsorTimeText.getText().toString())) {
                PoastToast.createToast(activity, "请选择报名截止时间", Toast.LENGTH_SHORT).show();
                return;
            }

            // A true result from checkSponsorTime rejects the deadline. The toast says it must be
            // earlier than the game's end.
            if (activity.checkSponsorTime()){
                PoastToast.createToast(activity, "报名截止时间应早于活动结束时间", Toast.LENGTH_SHORT).show();
                return;
            }

            // This first pass checks limits only. A blank limit is allowed, but 0 stops
            // submission. Integer.parseInt expects digits here, and non-numeric text would throw.
            int count = activity.feePanel.getChildCount();
            for (int i = 0; i < count; i++) {

                View gradeRow = activity.feePanel.getChildAt(i);
                GameCreateActivity.FeeRow holder = activity.new FeeRow(gradeRow);
                if (!TextUtils.isEmpty(holder.limitInput.getText().toString()
                        .trim())) {
                    int topLimit = Integer.parseInt(holder.limitInput.getText()
                            .toString().trim());
                    if (topLimit == 0) {
                        PoastToast.createToast(activity, "人数不能为0",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // Fee rows become GameFee entries only for a new game. A re-edit leaves feeList and
            // the grade list untouched here.
            if (!activity.isReEdit) {
                // feeList is cleared first, so pressing publish again does not append the same
                // rows twice.
                activity.feeList.clear();
                int gradeCount = activity.feePanel.getChildCount();
                int totalTop = 0;
                if (gradeCount > 0) {
                    for (int i = 0; i < gradeCount; i++) {
                        View gradeRow = activity.feePanel.getChildAt(i);
                        GameCreateActivity.FeeRow holder = activity.new FeeRow(gradeRow);
                        if (!holder.validateFeeRow()) {
                            return;
                        }
                        GameFee fee;
                        if (holder.validateFeeRow()) {
                            fee = new GameFee();
                            String feeName = holder.nameInput.getText().toString();
                            if (TextUtils.isEmpty(feeName)) {
                                PoastToast.createToast(activity, "请输入费用名称",
                                        Toast.LENGTH_SHORT).show();
                            }
                            fee.setFee_name(feeName);
                            fee.setFee(Integer.parseInt(holder.priceInput.getText().toString()));
                            if (!TextUtils.isEmpty(holder.limitInput.getText().toString())) {
                                fee.setLimit(Integer.parseInt(holder.limitInput.getText().toString()));
                            }
                            fee.setDesc(holder.descInput.getText().toString());
                        } else {
                            fee = null;
                        }
                        activity.feeList.add(fee);
                        // totalTop sums each row's limit. For example, limits 20 and 30 give 50.
                        totalTop += activity.feeList.get(i).getLimit();
                    }
                }
                // limit_number is overwritten only when the sum is positive.
                if (totalTop > 0) {
                    activity.gameInfo.setLimit_number(totalTop);
                }

                // An empty feeList leaves the grade list unset.
                if (!activity.feeList.isEmpty()) {
                    activity.gameInfo.setGrade_list(activity.feeList);

                }
            }

        }

        activity.collectFormData();
        // Only a new game is saved as a draft before the upload starts.
        if (!activity.isReEdit) {
            activity.saveDraft(activity.gameInfo);
        }
        // Disabled before starting; a refusal without network or CreateGameCallback's reply makes
        // publishButton clickable again.
        v.setClickable(false);
        activity.uploadDescImages();
    }
}

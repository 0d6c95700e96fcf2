/*
 * Builds a dialog for exporting invite records over a chosen date range. Two rows each open a date
 * picker that writes a zero-padded date into its own text view. Confirm reads both texts, refuses
 * blanks, and posts them with an access token to the invite-record endpoint. Results reach the
 * presenter's resultCallback, whose observer closes the dialog only on code 0 and shows the
 * message as a toast in every case. Callers show the public dialog field after construction.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.ExportRecordBinding
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.viewmodel.BindPresenter
import com.torteren.secondmoveliveproject.utils.DateUtil
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import java.util.Calendar

/** Looks up a view the layout must contain, failing the same way generated view bindings do. */
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class ExportRecordDialog(private val context: AppCompatActivity) {
    private val presenter: BindPresenter
    private lateinit var binding: ExportRecordBinding
    lateinit var dialog: Dialog

    init {
        val rootView =
            context.layoutInflater.inflate(R.layout.dialog_invite_export_record, null, false)
        // Views are passed by position, so this order must match the binding constructor; a
        // missing ID throws with its resource name before any dialog exists.
        binding = ExportRecordBinding(
            rootView as ConstraintLayout,
            rootView.findRequiredView(R.id.iv_close),
            rootView.findRequiredView(R.id.ll_end_time),
            rootView.findRequiredView(R.id.ll_start_time),
            rootView.findRequiredView(R.id.tv_confirm),
            rootView.findRequiredView(R.id.tv_end_time),
            rootView.findRequiredView(R.id.tv_start_time),
            rootView.findRequiredView(com.wenns.swsx.R.id.tv_title)
        )
        dialog = DialogHelper.createDialog(binding.rootView)
        presenter = BindPresenter()
        // Code 0 is treated as success; on any other code the dialog stays open so the dates can
        // be changed and sent again.
        presenter.resultCallback.observe {
            if (it.code == 0) dialog.dismiss()
            ToastUtils.showOnUiThread(it.msg)
        }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        // Both pickers start from today's date, and each writes only into the text view passed
        // with it.
        binding.llStartTime.setOnClickListener {
            showDatePicker(DateUtil.getDateForString(DateUtil.getToday()), binding.tvStartTime)
        }
        binding.llEndTime.setOnClickListener {
            showDatePicker(DateUtil.getDateForString(DateUtil.getToday()), binding.tvEndTime)
        }
        binding.tvConfirm.setOnClickListener {
            // The text views are the only place the chosen dates are kept, so an untouched row
            // reads as blank and stops the request with a prompt.
            val startDate = binding.tvStartTime.text.toString().trim()
            if (startDate.isBlank()) {
                ToastUtils.showOnUiThread("请选择开始时间")
                return@setOnClickListener
            }
            val endDate = binding.tvEndTime.text.toString().trim()
            if (endDate.isBlank()){
                ToastUtils.showOnUiThread("请选择结束时间")
                return@setOnClickListener
            }
            // RecordCallback is given the same presenter whose resultCallback is observed above.
            EasyHttp.post(BaseNetWorkAllApi.INVITE_RECORD)
                .params("startDate", startDate)
                .params("endDate", endDate)
                .accessToken(true)
                .execute(BindPresenter.RecordCallback(presenter))
        }
    }

    private fun showDatePicker(date: List<Int>, textView: TextView) {
        val builder = DatePickerDialog.Builder(context)
        builder.setOnDateSetListener(DateSetter(textView))
            .setYear(date[0] - 1)
            .setMonth(date[1] - 1)
            .setDay(date[2] - 1);
        // The maximum year, month and day are set from today's values.
        builder.setMaxYear(Calendar.getInstance().get(Calendar.YEAR))
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday())[1])
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday())[2])
        builder.create().show()
    }

    // Formats the picker's result, read by index as year, month and day, into year-month-day text,
    // zero-padding values below 10. For example, month 3 and day 12 become "03" and "12".
    class DateSetter(private val textView: TextView) : DatePickerDialog.OnDateSetListener {
        override fun onDateSelected(dates: IntArray) {
            textView.text = "${dates[0]}-${if (dates[1] > 9) dates[1] else "0${dates[1]}"}-${if (dates[2] > 9) dates[2] else "0${dates[2]}"}"
        }
    }
}

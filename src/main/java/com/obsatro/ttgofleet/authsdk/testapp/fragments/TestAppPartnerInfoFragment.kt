/*
 * Shows the partner details held by TestAppPartnerInfoViewModel in four text fields and sends
 * edited details back to it. The view model comes from the app container's factory. initialize
 * runs once per created view, after the inflated layout exists. From then on, each PartnerInfo the
 * view model publishes overwrites all four fields. Pressing the update button reads the fields
 * back into a new PartnerInfo and passes it to updatePartnerInfo.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppPartnerInfoViewModel

class TestAppPartnerInfoFragment : Fragment(R.layout.testapp_partnerinfoview) {

    /* ui elements */
    private lateinit var name : EditText
    private lateinit var phone : EditText
    private lateinit var email : EditText
    private lateinit var website : EditText
    private lateinit var updatePartnerInfoButton : Button

    /* view model */
    private val viewModel: TestAppPartnerInfoViewModel by viewModels {
        appContainer().viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fragment was given a layout id, so the base class inflates testapp_partnerinfoview here,
        // and the !! assumes that inflation returned a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        initialize(view)
        return view
    }

    private fun initialize(view: View) {
        name = view.findViewById(R.id.testapp_name)
        phone = view.findViewById(R.id.testapp_phone)
        email = view.findViewById(R.id.testapp_email)
        website = view.findViewById(R.id.testapp_website)
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; the info!! means
        // a null PartnerInfo from the view model would throw.
        viewModel.partnerInfo.observe(viewLifecycleOwner, object: Observer<PartnerInfo> {
            override fun onChanged(info: PartnerInfo?) {
                name.setText(info!!.name)
                phone.setText(info.phoneNumber)
                email.setText(info.email)
                website.setText(info.website)
            }
        })

        updatePartnerInfoButton = view.findViewById(R.id.testapp_updatePartnerInfo)
        // Nothing is validated here, so empty fields reach updatePartnerInfo as empty strings.
        updatePartnerInfoButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.updatePartnerInfo(buildPartnerInfo())
            }
        })
    }

    private fun buildPartnerInfo() : PartnerInfo {
        val partnerName = name.text.toString()
        val partnerPhone = phone.text.toString()
        val partnerWebsite = website.text.toString()
        val partnerEmail = email.text.toString()

        // Arguments are passed positionally in the order name, phone, website, email.
        return PartnerInfo(partnerName, partnerPhone, partnerWebsite, partnerEmail)
    }
}

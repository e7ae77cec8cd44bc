/*
 * A compound view that reads a title and a value string from its XML attributes, inflates its own
 * layout into itself, and shows the two strings in child TextViews. After construction, the
 * getters and setters read and replace the shown text directly.
 */
package com.obsatro.ttgofleet.authsdk.testapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obsatro.ttgofleet.authsdk.testapp.R

/**
 * This view renders an item on the status view (title and a short value).
 */
class TestAppStatusViewItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0,
    defStyleRes: Int = R.style.testapp_statusViewItemViewStyle
) :
    LinearLayout(
        context,
        attributeSet,
        defStyle,
        defStyleRes
    ) {
    private val title: TextView
    private val value: TextView

    /**
     * Either string is null when its attribute is not set in XML, which leaves that TextView
     * empty.
     */
    private var titleString: String? = null
    private var valueString: String? = null

    init {
        val a =
            context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.StatusViewItemView,
                0,
                0
            )
        // The finally block recycles the typed array even if reading an attribute throws.
        try {
            titleString = a.getString(R.styleable.StatusViewItemView_testapp_title_text)
            valueString = a.getString(R.styleable.StatusViewItemView_testapp_value_text)
        } finally {
            a.recycle()
        }

        // Inflating must come before the findViewById calls below, because they look up children
        // that this step adds.
        View.inflate(context, R.layout.testapp_statusviewitemview, this)

        title = findViewById(R.id.testapp_title)
        title.text = titleString

        value = findViewById(R.id.testapp_value)
        value.text = valueString
    }

    fun setValueText(value: String) {
        this.value.text = value
    }

    /**
     * Reads the shown text back, so the result reflects the latest setValueText call or else the
     * XML value.
     */
    fun getValueText(): String {
        return value.text.toString()
    }

    fun setTitleText(value: String) {
        title.text = value
    }

    fun getTitleText(): String {
        return title.text.toString()
    }
}

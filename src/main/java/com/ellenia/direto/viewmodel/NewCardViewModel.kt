/*
 * Runs a step-by-step card entry flow for online checkout: number, holder name, document, expiry,
 * CVV, then a finish screen. onNextClick and onBackClick move currentStep one step at a time. Each
 * move flips the card side when needed and publishes visibility, transition and button state
 * through the LiveData fields the view observes. updateFieldValue writes typed text into the
 * private Card and restyles the next button. Results from card scanning, address pickers,
 * installments and checkout come back through onActivityResult, keyed by the companion request
 * codes.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.applySpan
import com.ellenia.direto.fragments.CameraFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.viewmodel.data.NewCardData
import com.ellenia.homeFood.R
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Holds the card being built and the current step; all UI state leaves through the MutableLiveData
 * fields below.
 */
class NewCardViewModel : BaseViewModel() {
    /**
     * Created on first access; getComponent returns this same instance, so every listener and
     * tracked event goes through one component.
     */
    val paymentPresenterComponent by lazy {
        PaymentPresenterComponent(viewModelScope)
    }

    val stepLiveData = MutableLiveData<Steps>()
    val nextButtonLiveData = MutableLiveData<NewCardData.ViewPagerButton>()
    val isContentVisible = MutableLiveData<Boolean>()
    val backButtonLiveData = MutableLiveData<NewCardData.ViewPagerButton>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val cardNumberLiveData = MutableLiveData<String>()
    val cardExpiryLiveData = MutableLiveData<String>()
    val cardCvvLiveData = MutableLiveData<String>()
    val cardHolderLiveData = MutableLiveData<String>()
    val brandNameLiveData = MutableLiveData<String>()
    val brandImageLiveData = MutableLiveData<String>()
    val brandColorLiveData = MutableLiveData<Int>()
    val errorLiveData = MutableLiveData<NewCardData.Error>()
    val previousStepLiveData = MutableLiveData<Steps>()
    val brandsLiveData = MutableLiveData<List<CardBrandWrapper>>()
    val addressIconLiveData = MutableLiveData<Int>()
    val addressTextLiveData = MutableLiveData<CharSequence>()
    val addressIconPaddingLiveData = MutableLiveData<Int>()
    val isAddressButtonVisible = MutableLiveData<Boolean>()
    val isNameVisible = MutableLiveData<Boolean>()
    val isDocumentVisible = MutableLiveData<Boolean>()
    val installmentTextLiveData = MutableLiveData<CharSequence?>()
    val isExpiryVisible = MutableLiveData<Boolean>()
    /**
     * Starts false; only reaching CARD_FINISH in onNextClick sets it true, and stepping back from
     * it sets it false again.
     */
    val isFinishEnabled = MutableLiveData(false)
    val cardSideLiveData = MutableLiveData<CardSide>()
    val flipLoadingLiveData = MutableLiveData<Boolean>()
    val transitionLiveData = MutableLiveData<Transition>()
    val iconLiveData = MutableLiveData<Drawable?>()
    val isOptionsVisible = MutableLiveData<Boolean>()
    val isBackEnabled = MutableLiveData(false)
    val isNextEnabled = MutableLiveData(false)
    val finishButtonTextLiveData = MutableLiveData(app().getString(R.string.finish_order))
    val installmentAmountLiveData = MutableLiveData<Double>()

    /**
     * Collects the typed fields, address and installment data, and is sent to checkout as JSON by
     * onFinishClick.
     */
    private val card = Card()

    private val cardRepository by lazy {
        CardRepositoryImpl()
    }

    /**
     * Each step change goes through onNextClick, onBackClick or their callers; the scan result
     * only publishes a step and does not change this value.
     */
    private var currentStep = Steps.CARD_NUMBER
    /**
     * Makes the one-time part of setUpInfo run only on its first completed call.
     */
    private var isFirstStep = true
    private var cardSide = CardSide.FRONT
    internal var selectedAddress: Address? = null
    private var isCvvVisible = false
    private var isAddressMissing = false
    private var isDocumentRequired = false
    private var installmentAmount = 0.0
    /**
     * While true, a cancelled billing-address pick hides the address button and clears this flag.
     */
    internal var isBillingAddressPending = false

    /**
     * Set by CardBrandResultHandler; while false, validateStep rejects even a well-formed card
     * number with the brand-not-accepted message.
     */
    var isOnlineAccepted = false

    /**
     * When true, onFinishClick saves the card through UserRepository before starting checkout.
     */
    var shouldSaveCard = false

    override fun onViewCreated(activity: Activity?, extras: Bundle?) {
        // The listener is registered before setUpInfo is launched below.
        getComponent().addListener(SetUpInfoListener(this))

        // setUpInfo and the block below both set the back button and the transition, so whichever
        // runs later decides what the view shows first.
        viewModelScope.launch {
            setUpInfo()
        }

        val whiteColor = ContextCompat.getColor(app(), R.color.white)

        val creditCardIcon = ContextCompat.getDrawable(app(), R.drawable.ic_credit_card_black_24px)
        // If either drawable cannot be loaded, none of the initial button, icon or options state
        // below is set; only the tracking event still fires.
        if (creditCardIcon != null) {
            val backIcon = ContextCompat.getDrawable(app(), R.drawable.ic_chevron_left)
            if (backIcon != null) {
                val backIconWhite = DrawableHelper.tintDrawable(backIcon, whiteColor)
                val iconMutable = DrawableHelper.mutateDrawable(creditCardIcon)

                isBackEnabled.value = false
                isAddressButtonVisible.value = false
                backButtonLiveData.postValue(NewCardData.ViewPagerButton(AppSettings.primaryColor, backIconWhite))
                iconLiveData.value = iconMutable
                transitionLiveData.value = Transition.SHOW_OPTIONS
            }
        }
        getComponent().trackEvent("select_online_payment", mapOf())
    }

    /**
     * Returns the stored value for a step; null card fields and CARD_FINISH both give "".
     */
    fun getFieldValue(step: Steps): String {
        return (when (step) {
            Steps.CARD_NUMBER -> card.cardNumber
            Steps.CARD_HOLDER_NAME -> card.cardHolderName
            Steps.CARD_HOLDER_DOCUMENT -> card.cardHolderDocument
            Steps.CARD_EXPIRY -> card.cardExpiry
            Steps.CARD_CVV -> card.cvv
            Steps.CARD_FINISH -> ""
        }) ?: ""
    }

    /**
     * Despite its name, nextStep is the step whose field receives value. A blank value gives a
     * grey button with a black chevron; anything else gives the primary color with a white
     * chevron. If the chevron drawable cannot be loaded, it returns before storing the value.
     */
    internal fun updateFieldValue(value: String, nextStep: Steps) {
        if (value.isEmpty() || value.isBlank()) {
            val lightGrey = ContextCompat.getColor(app(), R.color.gray30)
            val black = ContextCompat.getColor(app(), R.color.black)

            val nextIcon = ContextCompat.getDrawable(app(), R.drawable.ic_chevron_right) ?: return

            val nextIconBlack = DrawableHelper.tintDrawable(nextIcon, black)
            nextButtonLiveData.postValue(NewCardData.ViewPagerButton(lightGrey, nextIconBlack))
        } else {
            val appBackground = AppSettings.primaryColor

            val white = ContextCompat.getColor(app(), R.color.white)
            val nextIcon = ContextCompat.getDrawable(app(), R.drawable.ic_chevron_right) ?: return

            val nextIconWhite = DrawableHelper.tintDrawable(nextIcon, white)
            nextButtonLiveData.postValue(NewCardData.ViewPagerButton(appBackground, nextIconWhite))
        }

        when (nextStep) {
            Steps.CARD_NUMBER -> {
                // Every card-number update starts a brand lookup whose result later sets
                // isOnlineAccepted and the brand LiveData.
                onCardNumberChanged(value)
                card.cardNumber = value
            }
            Steps.CARD_HOLDER_NAME -> {
                card.cardHolderName = value
            }
            Steps.CARD_HOLDER_DOCUMENT -> {
                card.cardHolderDocument = value
            }
            Steps.CARD_EXPIRY -> {
                // Needs exactly one slash: "07 / 29" gives month "07" and year "29"; "0729" or
                // "07/2/9" leaves month and year unchanged.
                val split = value.split("/")
                if (value.isNotEmpty() && split.size == 2) {
                    card.cardExpiryMonth = split[0].trim()
                    card.cardExpiryYear = split[1].trim()
                }
            }
            Steps.CARD_CVV -> {
                card.cvv = value
            }
            else -> {
            }
        }
    }

    /**
     * The picked address comes back through the BILLING_ADDRESS_REQUEST_CODE branch of
     * onActivityResult.
     */
    fun onBillingAddressClick() {
        getComponent().trackEvent("set_billing_address", mapOf())
        val intent = IntentsFactory.billingAddressIntent(app())
        intentForResultLiveData.value = BaseViewModel.IntentForResult(intent, BILLING_ADDRESS_REQUEST_CODE, null)
    }

    /**
     * Validates the field of the step being left; on error it publishes the error and stays put.
     * On success it records the previous step, advances, and applies the card flip and
     * finish-screen state for the new step.
     */
    fun onNextClick() {
        val stepData: Steps? = when (currentStep) {
            Steps.CARD_NUMBER -> Steps.CARD_HOLDER_NAME
            Steps.CARD_HOLDER_NAME -> Steps.CARD_HOLDER_DOCUMENT
            Steps.CARD_HOLDER_DOCUMENT -> Steps.CARD_EXPIRY
            Steps.CARD_EXPIRY -> Steps.CARD_CVV
            Steps.CARD_CVV -> Steps.CARD_FINISH
            Steps.CARD_FINISH -> null
        }

        if (stepData == null) {
            return
        }

        // The next step's view event is tracked before validation, so it is logged even when an
        // error keeps the user on the current step.
        trackStepView(stepData)

        isLoadingLiveData.value = true

        val fieldValue = getFieldValue(currentStep)
        val error = validateStep(currentStep, fieldValue)

        if (error != null) {
            errorLiveData.value = error
            return
        }

        // The previous step is published before currentStep changes, so observers can tell which
        // step was left.
        this.previousStepLiveData.value = currentStep
        currentStep = stepData

        if (stepData == Steps.CARD_HOLDER_NAME) {
            transitionLiveData.value = Transition.HIDE_OPTIONS
        }

        if (stepData == Steps.CARD_CVV) {
            setCardSide(CardSide.BACK)
        }

        // Entering the finish screen turns the card front up, hides the entry content and enables
        // finishing. The name row shows only while no address is set.
        if (stepData == Steps.CARD_FINISH) {
            setCardSide(CardSide.FRONT)

            flipLoadingLiveData.value = true

            isContentVisible.value = false

            transitionLiveData.value = Transition.SHOW_CONTENT

            isBackEnabled.value = true
            isFinishEnabled.value = true
            isNameVisible.value = isAddressMissing
            isDocumentVisible.value = isDocumentRequired
            isExpiryVisible.value = isCvvVisible
        }

        // A value already stored for the new step, for example after going back and forward again,
        // is checked at once; an error is shown, but the step still advances.
        val nextStepData = getFieldValue(stepData)

        if (nextStepData.isNotEmpty()) {
            val error = validateStep(stepData, nextStepData)
            if (error != null) {
                errorLiveData.value = error
            }
        }

        // Restyles the next button for the new step's stored value and stores that value again for
        // that step.
        updateFieldValue(nextStepData, stepData)

        this.stepLiveData.value = stepData
    }

    /**
     * Steps back without validating anything; from CARD_NUMBER it tracks leaving and finishes the
     * screen with an empty Intent instead.
     */
    fun onBackClick() {
        val stepData: Steps = when (currentStep) {
            Steps.CARD_NUMBER -> {
                getComponent().trackEvent("back_from_online_payment", mapOf("from" to "add_new_card"))
                finishActivityLiveData.value = Intent()
                return
            }
            Steps.CARD_HOLDER_NAME -> Steps.CARD_NUMBER
            Steps.CARD_HOLDER_DOCUMENT -> Steps.CARD_HOLDER_NAME
            Steps.CARD_EXPIRY -> Steps.CARD_HOLDER_DOCUMENT
            Steps.CARD_CVV -> Steps.CARD_EXPIRY
            Steps.CARD_FINISH -> Steps.CARD_CVV
        }

        trackStepView(stepData)

        // Back on the first step, loading is cleared and the options panel returns.
        if (stepData == Steps.CARD_NUMBER) {
            isLoadingLiveData.value = false
            transitionLiveData.value = Transition.SHOW_OPTIONS
        }

        // Leaving the finish screen undoes what onNextClick set on entering it and turns the card
        // to the back for the CVV.
        if (stepData == Steps.CARD_CVV) {
            setCardSide(CardSide.BACK)

            isContentVisible.value = true

            transitionLiveData.value = Transition.HIDE_CONTENT

            isBackEnabled.value = false
            isFinishEnabled.value = false
            isNameVisible.value = false
            isDocumentVisible.value = false
            isExpiryVisible.value = false
        }

        if (stepData == Steps.CARD_EXPIRY) {
            setCardSide(CardSide.FRONT)
        }

        val nextStepData = getFieldValue(stepData)

        currentStep = stepData
        // Going back to CARD_NUMBER stores the same number again and starts another brand lookup
        // for it.
        updateFieldValue(nextStepData, stepData)
        stepLiveData.value = stepData
    }

    /**
     * Keeps the card as the customer's when asked, then pays the order online with it; the
     * checkout's result ends this screen.
     */
    fun onFinishClick() {
        if (shouldSaveCard) UserRepository().saveCard(card)
        // The checkout fragment is chosen by "fragment_name" and receives the card as Gson JSON
        // under "card"; its result arrives under SAVE_CARD_REQUEST_CODE.
        val intent = Intent(app(), DeliveryActivity::class.java).putExtra("fragment_name", OnlineCheckoutFragment::class.java.name)
            .putExtra("card", Gson().toJson(card))
        intentForResultLiveData.value = BaseViewModel.IntentForResult(intent, SAVE_CARD_REQUEST_CODE, null)
    }

    fun onScanCardClick() {
        getComponent().trackEvent("add_card_scan", mapOf())
        val intent = Intent(app(), CameraActivity::class.java)
        intent.putExtra("fragment_name", CameraFragment::class.java.name)
        // The scanned details come back through the CARD_SCAN_REQUEST_CODE branch of
        // onActivityResult.
        intentForResultLiveData.value = BaseViewModel.IntentForResult(intent, CARD_SCAN_REQUEST_CODE, null)
    }

    /**
     * Logs one analytics event per entry step; CARD_FINISH logs nothing.
     */
    private fun trackStepView(step: Steps) {
        when (step) {
            Steps.CARD_NUMBER -> {
                getComponent().trackEvent("add_card_number_view", mapOf())
            }
            Steps.CARD_HOLDER_NAME -> {
                getComponent().trackEvent("add_card_name_view", mapOf())
            }
            Steps.CARD_HOLDER_DOCUMENT -> {
                getComponent().trackEvent("add_card_document_view", mapOf())
            }
            Steps.CARD_EXPIRY -> {
                getComponent().trackEvent("add_card_expiry_date_view", mapOf())
            }
            Steps.CARD_CVV -> {
                getComponent().trackEvent("add_card_cvv_view", mapOf())
            }
            Steps.CARD_FINISH -> {
            }
        }
    }

    /**
     * Every system back press becomes a step back and is reported as handled.
     */
    override fun onBackPressed(): Boolean {
        onBackClick()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Set for every request code before dispatch, including cancelled results and codes not
        // listed below.
        flipLoadingLiveData.value = true
        when (requestCode) {
            CARD_SCAN_REQUEST_CODE -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                // Only the HashMap type is checked by the cast, not its key and value types; any
                // other extra type gives null and the result is ignored.
                val cardDetails = data.getSerializableExtra("cardDetails") as? HashMap<String, String>
                if (cardDetails == null) {
                    return
                }

                // Falls back to the earliest step whose scanned value is invalid
                var targetStep = Steps.CARD_FINISH

                // Valid scanned values are published to the per-field LiveData only; card itself
                // is not written here.
                val cardNumber = cardDetails["cardNumber"] ?: ""
                if (ValidationUtil.isCardNumberValid(cardNumber)) {
                    this.cardNumberLiveData.value = cardNumber
                } else {
                    val defaultStep = Steps.CARD_NUMBER
                    // Steps compare by declaration order. With a valid number but an invalid name
                    // and expiry, targetStep goes from CARD_FINISH to CARD_HOLDER_NAME, and the
                    // later expiry check cannot raise it back to CARD_EXPIRY.
                    if (targetStep > defaultStep) {
                        targetStep = defaultStep
                    }
                }

                val cardHolderName = cardDetails["cardHolderName"] ?: ""
                if (ValidationUtil.isNameValid(cardHolderName)) {
                    this.cardHolderLiveData.value = cardHolderName
                } else {
                    val defaultStep = Steps.CARD_HOLDER_NAME
                    if (targetStep > defaultStep) {
                        targetStep = defaultStep
                    }
                }

                val cardExpiry = cardDetails["cardExpiry"] ?: ""
                // Both entries must be true; validateStep reads a false first entry as a bad month
                // and a false second entry as a bad year.
                if (ValidationUtil.isExpiryValid(cardExpiry)[0] && ValidationUtil.isExpiryValid(cardExpiry)[1]) {
                    this.cardExpiryLiveData.value = cardExpiry
                } else {
                    val defaultStep = Steps.CARD_EXPIRY
                    if (targetStep > defaultStep) {
                        targetStep = defaultStep
                    }
                }

                val cardCvv = cardDetails["cardCVV"] ?: ""
                // Uses the same CVV rule as validateStep: more than two characters and isCvvValid.
                if (cardCvv.length > 2 && ValidationUtil.isCvvValid(cardCvv)) {
                    this.cardCvvLiveData.value = cardCvv
                } else {
                    val defaultStep = Steps.CARD_CVV
                    if (targetStep > defaultStep) {
                        targetStep = defaultStep
                    }
                }

                // The document step is never checked here, so a scan with all four values valid
                // posts CARD_FINISH.
                stepLiveData.postValue(targetStep)
            }
            ADD_ADDRESS_REQUEST_CODE -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                val address = data.getParcelableExtra<Address>("resultAddress") ?: return

                setAddress(address)
            }
            BILLING_ADDRESS_REQUEST_CODE -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    // A cancel or empty result changes state only while a billing pick is pending.
                    if (isBillingAddressPending) {
                        isAddressButtonVisible.value = false
                        isBillingAddressPending = false
                    }
                    return
                }

                // A missing address extra returns here and leaves isBillingAddressPending
                // unchanged.
                val address = data.getParcelableExtra<Address>("resultAddress") ?: return

                isBillingAddressPending = false

                isAddressButtonVisible.value = true
                isNameVisible.value = false

                setAddress(address)
            }
            SAVE_CARD_REQUEST_CODE -> {
                // Set for any result code, so a cancelled checkout also reports a result.
                resultLiveData.value = true
            }
            INSTALLMENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val splitting = data.getParcelableExtra<Splitting>("installment") ?: return

                    setInstallment(splitting)
                }
            }
        }
    }

    /**
     * A null or empty address shows the add-address text with eight_dp icon padding and marks the
     * address missing, but leaves card.address as it was. A real address shows its label followed
     * by an edit icon, uses zero padding and is stored on card.
     */
    internal fun setAddress(address: Address?) {
        val hasAddress = address != null && !address.isEmpty

        var addressText: CharSequence = if (hasAddress) {
            address?.label ?: ""
        } else {
            app().getString(R.string.add_address)
        }

        val addressIconPadding = if (hasAddress) {
            0
        } else {
            app().resources.getDimensionPixelSize(R.dimen.eight_dp)
        }

        if (hasAddress) {
            card.address = address
            // The trailing space gives the image span a character to cover: label "Home" becomes
            // "Home " and the icon replaces index 4 to 5.
            addressText = "$addressText "

            // A fresh drawable from the constant state keeps the bounds set below from affecting
            // other users of ic_edit. If the icon is missing, it returns after card.address is set
            // but before selectedAddress, isAddressMissing and the LiveData change.
            val editIcon = ContextCompat.getDrawable(app(), R.drawable.ic_edit)?.constantState?.newDrawable() ?: return

            val iconMutable = DrawableHelper.mutateDrawable(editIcon)
            val iconSize = app().resources.getDimensionPixelSize(R.dimen.twelve_dp)
            iconMutable.setBounds(0, 0, iconSize, iconSize)

            addressText = addressText.applySpan(ImageSpan(iconMutable, ImageSpan.ALIGN_BASELINE), addressText.length - 1, addressText.length)
        }

        this.isAddressMissing = !hasAddress
        this.selectedAddress = address
        this.addressTextLiveData.value = addressText
        this.addressIconPaddingLiveData.value = addressIconPadding
    }

    /**
     * On its first completed call, it styles the next button for the stored number, shows a white
     * clear back button and hides the options panel. Every call then resets the shown address to
     * none, which also clears selectedAddress.
     */
    private suspend fun setUpInfo() {
        if (isFirstStep) {
            val fieldValue = getFieldValue(currentStep)
            updateFieldValue(fieldValue, currentStep)

            // If ic_clear cannot be loaded, it returns before isFirstStep is cleared and before
            // the address reset below.
            val clearIcon = ContextCompat.getDrawable(app(), R.drawable.ic_clear) ?: return

            val clearIconMutable = DrawableHelper.mutateDrawable(clearIcon)

            backButtonLiveData.postValue(NewCardData.ViewPagerButton(Color.WHITE, clearIconMutable))
            transitionLiveData.value = Transition.HIDE_OPTIONS
            isFirstStep = false
        }

        setAddress(null)
        isNameVisible.value = isAddressMissing
        isExpiryVisible.value = isCvvVisible
    }

    private fun onCardNumberChanged(value: String) {
        viewModelScope.launch {
            // Each update starts its own lookup, so several may be in flight; the brand state
            // comes from whichever handler call runs last.
            cardRepository.getCardBrand(value, CardBrandResultHandler(this@NewCardViewModel))
        }
    }

    /**
     * Count and total go onto card for checkout; the text and amount only go to the view.
     */
    private fun setInstallment(splitting: Splitting) {
        installmentTextLiveData.value = splitting.text
        card.installmentCount = splitting.count
        card.installmentTotal = splitting.total
        installmentAmountLiveData.value = splitting.amount
    }

    fun setCardSide(newCardSide: CardSide) {
        // Publishes only real changes, so observers see one value per flip even when CVV is
        // entered repeatedly.
        if (this.cardSide == newCardSide) {
            return
        }
        cardSide = newCardSide
        cardSideLiveData.value = newCardSide
    }

    /**
     * Returns the first failing rule for the step, or null; CARD_FINISH has no rules. For the card
     * number, a malformed number is reported before brand acceptance.
     */
    private fun validateStep(step: Steps, value: String): NewCardData.Error? {
        when (step) {
            Steps.CARD_NUMBER -> {
                val isCardNumberValid = ValidationUtil.isCardNumberValid(value)
                if (!isCardNumberValid) {
                    val fieldName = app().getString(R.string.card_number)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_NUMBER, errorMessage)
                } else if (!isOnlineAccepted) {
                    val errorMessage = app().getString(R.string.card_brand_not_accepted)
                    return NewCardData.Error(Steps.CARD_NUMBER, errorMessage)
                }
            }
            Steps.CARD_HOLDER_DOCUMENT -> {
                val isDocumentValid = ValidationUtil.isDocumentValid(value)
                if (!isDocumentValid) {
                    val fieldName = app().getString(R.string.cardholder_document)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_HOLDER_DOCUMENT, errorMessage)
                }
            }
            Steps.CARD_HOLDER_NAME -> {
                val isNameValid = ValidationUtil.isNameValid(value)
                if (!isNameValid) {
                    val fieldName = app().getString(R.string.cardholder_name)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_HOLDER_NAME, errorMessage)
                }
            }
            Steps.CARD_CVV -> {
                if (value.length <= 2 || !ValidationUtil.isCvvValid(value)) {
                    val fieldName = app().getString(R.string.card_cvv)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_CVV, errorMessage)
                }
            }
            Steps.CARD_EXPIRY -> {
                val isExpiryValid = ValidationUtil.isExpiryValid(value)
                // Expiry example: [false, false] reports the whole date, [false, true] the month,
                // [true, false] the year, and [true, true] passes.
                if (!isExpiryValid[0] && !isExpiryValid[1]) {
                    val fieldName = app().getString(R.string.card_expiry_date)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_EXPIRY, errorMessage)
                } else if (!isExpiryValid[0] && isExpiryValid[1]) {
                    val fieldName = app().getString(R.string.expiry_month)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_EXPIRY, errorMessage)
                } else if (isExpiryValid[0] && !isExpiryValid[1]) {
                    val fieldName = app().getString(R.string.expiry_year)
                    val errorMessage = app().getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(Steps.CARD_EXPIRY, errorMessage)
                }
            }
            else -> {
            }
        }
        return null
    }

    fun getComponent(): PaymentPresenterComponent {
        return paymentPresenterComponent
    }

    enum class CardSide {
        FRONT,
        BACK
    }

    /**
     * index matches the declaration order, but the scan handler compares steps by that order
     * (compareTo), not by index.
     */
    enum class Steps(val index: Int) {
        CARD_NUMBER(0),
        CARD_HOLDER_NAME(1),
        CARD_HOLDER_DOCUMENT(2),
        CARD_EXPIRY(3),
        CARD_CVV(4),
        CARD_FINISH(5)
    }

    /**
     * The OPTIONS pair wraps the first step; the CONTENT pair wraps entering and leaving the
     * finish screen.
     */
    enum class Transition {
        SHOW_CONTENT,
        HIDE_CONTENT,
        SHOW_OPTIONS,
        HIDE_OPTIONS,
    }

    companion object {
        /**
         * These codes must stay distinct, since onActivityResult chooses its branch by them.
         */
        internal const val CARD_SCAN_REQUEST_CODE = 150
        internal const val ADD_ADDRESS_REQUEST_CODE = 151
        internal const val BILLING_ADDRESS_REQUEST_CODE = 152
        internal const val SAVE_CARD_REQUEST_CODE = 153
        internal const val INSTALLMENT_REQUEST_CODE = 154
    }
}

/*
 * Declares the views and the two view model variables of the new card screen for the data binding
 * runtime. The constructor stores every view it is given in a public final field, including three
 * nested bindings for the card's front preview, back preview and form. Both setters are left
 * abstract, and setVariable maps the runtime's numeric variable ids onto them.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.NewCardViewModel;
import com.ellenia.direto.viewmodel.SelectInstallmentViewModel;
import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.NonSwipableViewPager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of new_card_fragment; NewCardFragmentBindingImpl binds the view models' data.
 */
public abstract class NewCardFragmentBinding extends ViewDataBinding {
    public final AppCompatButton iconButton;
    public final ComposeView composeView;
    public final ConstraintLayout billingAddressLayout;
    public final ImageView imageView;
    public final Group group;
    public final CheckBox billingAddressCheckBox;
    public final TextView addressTextView;
    /**
     * cardPreview, cardPreviewBack and phonyForm are bindings rather than views, so the views
     * inside them are reached through their own fields.
     */
    public final CardPreviewBinding cardPreview;
    public final CardPreviewBackBinding cardPreviewBack;
    public final ScrollView cardScrollView;
    public final DeliveryTextView fieldError;
    /**
     * ComposeView hosts show Compose content only after setContent is called on them.
     */
    public final ComposeView finishOrder;
    /**
     * installmentGroup and installmentLayout hold the installment choice; a Group toggles the
     * visibility of all the views it references at once.
     */
    public final Group installmentGroup;
    public final FloatingActionButton backButton;
    public final CardPhonyFormBinding phonyForm;
    public final FloatingActionButton nextButton;
    public final CheckBox saveCardCheckBox;
    public final ImageButton imageButton;
    public final ImageButton securityInfo;
    public final ConstraintLayout installmentLayout;
    public final MaterialToolbar toolbar;
    public final NonSwipableViewPager viewpager;
    public final ConstraintLayout rootLayout;

    protected NewCardViewModel viewModel;
    /**
     * Two view models sit side by side, one for the card form and one for the installment picker,
     * each with its own setter and variable id.
     */
    protected SelectInstallmentViewModel installmentViewModel;

    protected NewCardFragmentBinding(DataBindingComponent bindingComponent, View root, AppCompatButton iconButton,
            ComposeView composeView, ConstraintLayout billingAddressLayout, ImageView imageView, Group group,
            CheckBox billingAddressCheckBox, TextView addressTextView, CardPreviewBinding cardPreview,
            CardPreviewBackBinding cardPreviewBack, ScrollView cardScrollView, DeliveryTextView fieldError,
            ComposeView finishOrder, Group installmentGroup, FloatingActionButton backButton,
            CardPhonyFormBinding phonyForm, FloatingActionButton nextButton, CheckBox saveCardCheckBox,
            ImageButton imageButton, ImageButton securityInfo, ConstraintLayout installmentLayout,
            MaterialToolbar toolbar, NonSwipableViewPager viewpager, ConstraintLayout rootLayout) {
        // The count given here tells ViewDataBinding how many local observable fields this binding
        // may track.
        super(bindingComponent, root, 10);
        this.iconButton = iconButton;
        this.composeView = composeView;
        this.billingAddressLayout = billingAddressLayout;
        this.imageView = imageView;
        this.group = group;
        this.billingAddressCheckBox = billingAddressCheckBox;
        this.addressTextView = addressTextView;
        this.cardPreview = cardPreview;
        this.cardPreviewBack = cardPreviewBack;
        this.cardScrollView = cardScrollView;
        this.fieldError = fieldError;
        this.finishOrder = finishOrder;
        this.installmentGroup = installmentGroup;
        this.backButton = backButton;
        this.phonyForm = phonyForm;
        this.nextButton = nextButton;
        this.saveCardCheckBox = saveCardCheckBox;
        this.imageButton = imageButton;
        this.securityInfo = securityInfo;
        this.installmentLayout = installmentLayout;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(NewCardViewModel viewModel);

    public abstract void setInstallmentViewModel(SelectInstallmentViewModel installmentViewModel);

    // The variable ids: 1 is installmentViewModel, 3 is viewModel.
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 3 is checked first, then id 1; each call reaches at most one setter, so setting one
        // view model never passes a value to the other.
        if (variableId == 3) {
            setViewModel((NewCardViewModel) value);
        } else if (variableId == 1) {
            // A value of the wrong class throws ClassCastException here, just as it does at the
            // cast above.
            setInstallmentViewModel((SelectInstallmentViewModel) value);
        } else {
            // Unknown ids return false so the runtime knows this binding has no such variable; id
            // 2, for example, lands here.
            return false;
        }
        return true;
    }
}

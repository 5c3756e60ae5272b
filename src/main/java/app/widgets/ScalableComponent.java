package app.widgets;

// Numeric entry field base of the scaled input controls; subclasses set their own scale and sizes.

public class ScalableComponent extends FloatTextField {
}

package blur;

/** What a view's blurred background is drawn with: corner spec, blur mode and material alpha (negative: none set). */
public class BlurParams {
    private BlurSpec spec;
    private int mode;
    private float alpha = -1f;
    private int contentType;

    public void setSpec(BlurSpec spec) { this.spec = spec; }
    public BlurSpec getSpec() { return spec; }
    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public int getContentType() { return contentType; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getAlpha() { return alpha; }
}

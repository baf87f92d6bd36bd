// Stand-in for the Alivc live pusher's settings: keeps what it is given.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcResolutionEnum resolution;
    private AlivcFpsEnum fps;
    private AlivcPreviewOrientationEnum previewOrientation;
    private AlivcAudioAACProfileEnum audioProfile;
    private boolean enableBitrateControl;
    private AlivcQualityModeEnum qualityMode;
    private boolean enableAutoResolution;
    private AlivcPreviewDisplayMode previewDisplayMode;

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public void setAudioProfile(AlivcAudioAACProfileEnum audioProfile) {
        this.audioProfile = audioProfile;
    }

    public void setEnableBitrateControl(boolean enableBitrateControl) {
        this.enableBitrateControl = enableBitrateControl;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setEnableAutoResolution(boolean enableAutoResolution) {
        this.enableAutoResolution = enableAutoResolution;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }
}

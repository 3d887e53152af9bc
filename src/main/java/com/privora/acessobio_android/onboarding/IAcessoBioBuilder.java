package com.privora.acessobio_android.onboarding;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera;
import com.privora.acessobio_android.onboarding.types.OriginType;

/**
 * Fluent configuration: each setter returns the builder so calls can be chained before build().
 */
public interface IAcessoBioBuilder {

    /**
     * Método responsável por customizar o layout da SDK
     *
     * @param theme objeto do {@link IAcessoBioTheme} responsável por todas as configurações de
     *              customização de cores da sdk.
     */
    IAcessoBioBuilder setTheme(IAcessoBioTheme theme);


    /**
     * Records the origin type and SDK version string on the core without any validation.
     */
    IAcessoBioBuilder setOrigin(OriginType originType, String sdkVersion);

    /**
     * Método reponsável por ativar e desativar o smartFrame da câmera
     *
     * @param smartFrameActive nessário passar um valor <b>boolean</b> para ativar ou desativar o smartFrame da sdk
     *                         </p>
     *                         <b>Exemplo:</b>
     *                         <p>
     *                         setSmartFrame(true) ou setSmartFrame(false).
     */

    IAcessoBioBuilder setSmartFrame(boolean smartFrameActive);

    /**
     * Método reponsável por ativar e desativar o autoCapture
     *
     * @param autoCaptureActive nessário passar um valor <b>boolean</b> para ativar ou desativar o autoCapture
     *                          </p>
     *                          <b>Exemplo:</b>
     *                          <p>
     *                          setAutoCapture(true) ou setAutoCapture(false).
     */

    IAcessoBioBuilder setAutoCapture(boolean autoCaptureActive);

    /**
     * Método opcional para comunicar à SDK sobre algum problema de integração de implementação do método.
     *
     * @param hasError nescessário informar a variável hasError para setar ou não erro
     */
    IAcessoBioBuilder setHasImplementationError(boolean hasError);


    /**
     * Value in seconds. It is ignored, with an error sent, if it is below the core minimum or
     * below the current face inference timeout.
     */
    IAcessoBioBuilder setTimeoutSession(double timeoutSession);


    /**
     * Value in seconds. It is ignored, with an error sent, if it is below the core minimum or
     * above the current session timeout.
     */
    IAcessoBioBuilder setTimeoutToFaceInference(double timeoutToInference);

    /**
     * Função responsável por construir um objeto {@link UnicoCheckCamera}
     */
    UnicoCheckCamera build();
}

package flipboard.model.flapresponse;

import flipboard.json.JsonSerializable;

/**
 * The backend's answer to the chat service's challenge: the identity token to hand back.
 */
public class LayerTokenResponse extends JsonSerializable {
    public String token;
}

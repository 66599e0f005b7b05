/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.cmd;

/** Tells the vivo service app this game's channel info. */
public class SendChannelInfoCommand extends BaseCommand {
}

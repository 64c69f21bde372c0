#!/bin/sh
# How the CDN stand-in's media files were made (once, with ffmpeg; they are committed and
# nothing at build time needs ffmpeg). Run from anywhere: sh stubs/cdn/make-media.sh
# Per video <uid>: media/<uid>/thumb.png (64x36), thumb-small.png (32x18), sd.mp4 (64x36),
# hd.mp4 (128x72) and hls/index.m3u8 with two 1 s segments (64x36). Every file is one solid
# colour, 2 s long, with a silent mono AAC track. The feeds' sizeSD/sizeHD are these files' sizes.
set -e
cd "$(dirname "$0")"
Q="-nostdin -v error -y"
V="-map_metadata -1 -fflags +bitexact -c:v libx264 -preset veryslow -crf 40 -pix_fmt yuv420p -profile:v baseline -g 10 -flags +bitexact"
A="-c:a aac -b:a 8k -flags +bitexact"
clip() { # colour size seconds -> the two lavfi inputs
  echo "-f lavfi -i color=c=$1:s=$2:r=10:d=$3 -f lavfi -i anullsrc=r=22050:cl=mono -t $3"; }
png() { ffmpeg $Q -f lavfi -i "color=c=$1:s=$2" -frames:v 1 -map_metadata -1 -fflags +bitexact "$3"; }
while read -r uid colour; do
  d=media/$uid; mkdir -p $d/hls
  png $colour 64x36 $d/thumb.png
  png $colour 32x18 $d/thumb-small.png
  ffmpeg $Q $(clip $colour 64x36 2) $V $A -movflags +faststart $d/sd.mp4
  ffmpeg $Q $(clip $colour 128x72 2) $V $A -movflags +faststart $d/hd.mp4
  ffmpeg $Q $(clip $colour 64x36 2) $V $A -f hls -hls_time 1 -hls_list_size 0 \
    -hls_segment_filename $d/hls/seg%d.ts $d/hls/index.m3u8
done <<LIST
en-song-1 0xFFD700
en-song-2 0xFF8C00
en-song-3 0x2E8B57
en-song-4 0x1E90FF
en-song-5 0x708090
en-song-6 0x8B4513
en-story-1 0x800080
en-story-2 0xFF69B4
en-story-3 0x000080
es-cancion-1 0xDC143C
es-cancion-2 0xBDB76B
es-cancion-3 0x008080
es-cancion-4 0x7FFF00
es-cuento-1 0x00CED1
es-cuento-2 0xFF00FF
LIST
# the ad that vast/preroll.xml names, and a 2x2 impression pixel
mkdir -p media/ad icons vast; ffmpeg $Q $(clip white 64x36 2) $V $A -movflags +faststart media/ad/sd.mp4
png white 2x2 vast/pixel.png
# playlist and related-app icons (48x48)
for i in songs:0xF4A460 stories:0x9370DB canciones:0xCD5C5C cuentos:0x20B2AA lieder:0x556B2F \
         app-colours:0x3CB371 app-numbers:0x4169E1 app-letters:0xDAA520; do
  png ${i#*:} 48x48 icons/${i%%:*}.png
done
